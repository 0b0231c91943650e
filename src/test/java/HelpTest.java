import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpTest
{
 
 // Each press is made once, while the game polls: a press the game drops never brings its screen.
 @Test
 public void helpShowsUntilFireEveryTime() throws Exception
 {
  Game.menu();
  for (int visit=0; visit<10; visit++)
  {
   Game.press(Canvas.DOWN);
   Game.press(Canvas.FIRE);
   Game.waitForScreen(Game.HELP);
   Game.press(Canvas.FIRE);
   Game.waitForScreen(Game.MENU);
  }
 }

}
