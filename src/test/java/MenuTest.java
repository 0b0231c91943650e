/*
 * Checks that the menu cursor moves through three rows and stays put when pushed past the first or
 * last row.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest
{
 
 /**
  * Rows start at y=59 and are 18 pixels apart, and +8 samples inside the cursor: row 1 is read at
  * y=85.
  */
 static void cursorAt(int row) throws Exception
 { Game.waitFor(() -> Game.colour(8, 59+(row*18)+8)==Game.CURSOR); }
 
 @Test
 public void cursorMovesAndStopsAtTheFirstAndLastRows() throws Exception
 {
  Game.menu();
  cursorAt(0);
  Game.press(Canvas.DOWN);
  cursorAt(1);
  Game.press(Canvas.DOWN);
  cursorAt(2);
  Game.press(Canvas.DOWN);
  Game.press(Canvas.UP);
  cursorAt(1);
  Game.press(Canvas.UP);
  Game.press(Canvas.UP);
  Game.press(Canvas.DOWN);
  cursorAt(1);
  assertEquals(Game.MENU, Game.colour(8, 59+8));
 }

}
