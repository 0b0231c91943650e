import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One music player at a time. load, setLoopCount and play answer -1 where they worked and 0 where
 * they did not: with no resource or no player on the device (player stays null) the game goes on
 * without music.
 */
public class MidiPlayer
{
 
 public static Player player;
 
 public static int load(String resource, String mimeType)
 {
  if (player!=null){player.close(); player=null;}
  try
  {
   player=Manager.createPlayer(MidiPlayer.class.getResourceAsStream(resource), mimeType);
   // A device with no sound line hands back a player that is already closed.
   if (player.getState()==Player.CLOSED){player=null; return 0;}
   player.prefetch();
   return -1;
  }
  catch(Exception e) { player=null; return 0; }
 }
 
 public static int setLoopCount(int count)
 {
  try
   { player.setLoopCount(count); return -1; }
  catch(Exception e) { return 0; }
 }
 
 public static int play()
 {
  try
   { player.start(); return -1; }
  catch(Exception e) { return 0; }
 }
 
 public static void stop()
 {
  try
   { player.stop(); }
  catch(Exception e) { }
 }

}
