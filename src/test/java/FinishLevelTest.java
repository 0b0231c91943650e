import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FinishLevelTest
{
 
 @Test
 public void reachingTheExitShowsTheTimeAndFireBringsTheNextStory() throws Exception
 {
  Game.firstLevel();
  Game.walk(Canvas.DOWN, 8);
  Game.walk(Canvas.RIGHT, 17);
  // As if the player had taken a minute longer.
  MainCanvas.ltime-=60000;
  Game.press(Canvas.RIGHT);
  Game.waitFor(() -> MainCanvas.curtime!=0);
  assertTrue(MainCanvas.curtime>60000);
  assertTrue((MainCanvas.ms>=0)&&(MainCanvas.ms<=999));
  Game.press(Canvas.FIRE);
  Game.waitForScreen(Game.STORY_LEVEL2);
 }
 
 // A level's time in milliseconds stays exact past the 2^24 that a float holds.
 @Test
 public void longTimesStayExact()
 { assertEquals((1<<24)+1, MidMath.truncOf(MidMath.floatOf((1<<24)+1))); }

}
