/*
 * Checks the first level's map and its opening picture, and that loadcsv throws IOException for a
 * resource that is not there.
 */
import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

public class LoadLevelTest
{
 
 @Test
 public void firstLevelLoadsWithThePlayerAtOneOne() throws Exception
 {
  Game.firstLevel();
  assertEquals(1, MainCanvas.x);
  assertEquals(1, MainCanvas.y);
  assertEquals(20, Lib_arcade.map.length);
  assertEquals(2, Lib_arcade.getcell(19, 8));
  assertEquals(0, Lib_arcade.getcell(19, 9));
  // The player is drawn at the screen's centre, so a 32-pixel step from it reaches a neighbouring
  // cell.
  int cx=MainCanvas.screen.getWidth()/2, cy=MainCanvas.screen.getHeight()/2;
  assertEquals(Game.PLAYER, Game.colour(cx, cy));
  assertEquals(Game.WALL, Game.colour(cx-32, cy));
  assertEquals(Game.WALL, Game.colour(cx, cy-32));
  assertEquals(Game.FLOOR, Game.colour(cx+32, cy+32));
 }
 
 @Test(expected=IOException.class)
 public void aMissingMapIsAnError() throws Exception
 { Lib_arcade.loadcsv("/level9.CSV"); }

}
