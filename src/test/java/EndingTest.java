/*
 * Reaches the bonus prompt through all three levels and the ending; RIGHT there ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EndingTest
{
 
 @Test
 public void endingRunsToTheBonusPromptWhereRightQuits() throws Exception
 {
  Game.toBonusPrompt();
  Game.press(Canvas.RIGHT);
  Game.waitFor(Game::destroyed);
 }

}
