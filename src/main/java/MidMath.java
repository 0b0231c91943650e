/**
 * Real numbers for the screen sizes and millisecond times of MainCanvas; a double holds every int
 * exactly.
 */
public class MidMath
{
 
 public static double floatOf(int n)
 { return n; }
 
 // Whole part, toward zero.
 public static int truncOf(double real)
 { return (int) real; }

}
