import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayLevelTest
{
 
 @Test
 public void movesOneCellIntoFloorAndNoneIntoWalls() throws Exception
 {
  Game.firstLevel();
  Game.press(Canvas.UP);
  Game.press(Canvas.LEFT);
  Game.press(Canvas.RIGHT);
  Game.press(Canvas.DOWN);
  // Each press was read before the next was made, so the walls held the player at (1,1).
  Game.waitFor(() -> Lib_arcade.getcell(2, 2)==1);
  assertEquals(2, MainCanvas.x);
  assertEquals(2, MainCanvas.y);
  assertEquals(1, Lib_arcade.getcell(2, 1));
  // The map scrolled under the player, held at the centre: (2,1) walked above, the wall two left.
  int cx=MainCanvas.screen.getWidth()/2, cy=MainCanvas.screen.getHeight()/2;
  Game.waitFor(() -> MainCanvas.redraw==0);
  assertEquals(Game.PLAYER, Game.colour(cx, cy));
  assertEquals(Game.WALKED, Game.colour(cx, cy-32));
  assertEquals(Game.FLOOR, Game.colour(cx-32, cy));
  assertEquals(Game.WALL, Game.colour(cx-64, cy));
 }

}
