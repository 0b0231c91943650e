/*
 * Reaches the bonus prompt, chooses the bonus level with LEFT and FIRE, walks two cells right and
 * one up, and expects FIRE to end the MIDlet.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BonusTest
{
 
 @Test
 public void leftPlaysTheBonusLevelToItsExitAndFireQuits() throws Exception
 {
  Game.toBonusPrompt();
  Game.press(Canvas.LEFT);
  Game.press(Canvas.FIRE);
  Game.waitFor(() -> (MainCanvas.level==3)&&(MainCanvas.playing!=0)&&(MainCanvas.redraw==0));
  // The bonus level's map has 75 rows.
  assertEquals(75, Lib_arcade.map.length);
  Game.walk(Canvas.RIGHT, 2);
  Game.press(Canvas.UP);
  Game.press(Canvas.FIRE);
  Game.waitFor(Game::destroyed);
 }

}
