/*
 * Two DOWN presses reach the menu's third row, where FIRE ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class QuitTest
{
 
 @Test
 public void thirdRowQuits() throws Exception
 {
  Game.menu();
  Game.press(Canvas.DOWN);
  Game.press(Canvas.DOWN);
  Game.press(Canvas.FIRE);
  Game.waitFor(Game::destroyed);
 }

}
