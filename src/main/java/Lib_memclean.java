/**
 * Frees the memory of the images the game has just dropped.
 */
public class Lib_memclean
{
 
 public static void clean()
 { System.gc(); }

}
