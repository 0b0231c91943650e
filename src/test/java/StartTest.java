import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
 
 @Test
 public void logosShowThenTheMenuWithoutMusic() throws Exception
 {
  Game.start();
  Game.waitForScreen(Game.LOGO1);
  Game.waitForScreen(Game.LOGO2);
  Game.waitForScreen(Game.LOGO3);
  Game.waitForScreen(Game.MENU);
  Game.waitFor(() -> Game.colour(8, 59+8)==Game.CURSOR);
  // No audio line here: the intro music could not start, and no call throws.
  assertEquals(0, MainCanvas.mus);
  assertEquals(0, MidiPlayer.load("/1.mid", "audio/midi"));
  assertEquals(0, MidiPlayer.setLoopCount(-1));
  assertEquals(0, MidiPlayer.play());
  MidiPlayer.stop();
 }

}
