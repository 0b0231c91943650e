/*
 * Checks that the four story screens come in order, each staying up under DOWN and moving on only
 * with FIRE, then play begins.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StoryTest
{
 
 @Test
 public void firstLevelStoryScreensEachWaitForFire() throws Exception
 {
  Game.menu();
  Game.press(Canvas.FIRE);
  int[] screens={Game.STORY1, Game.STORY2, Game.STORY3, Game.STORY4};
  for (int screen=0; screen<4; screen++)
  {
   Game.waitForScreen(screens[screen]);
   // A key other than FIRE must leave the screen unchanged.
   Game.press(Canvas.DOWN);
   assertEquals(screens[screen], Game.colour(64, 100));
   Game.press(Canvas.FIRE);
  }
  Game.waitFor(() -> MainCanvas.playing!=0);
 }

}
