import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MidletApp in MicroEmulator as the host does, in this JVM, presses keys on MainCanvas and
 * waits on the game's own state.
 */
public class Game
{
 
 // The flat colours of the placeholder screens (src/main/resources).
 public static final int LOGO1=0xc03030, LOGO2=0x30c030, LOGO3=0x3030c0, MENU=0x806020, CURSOR=0xffff00,
  HELP=0x208080, STORY1=0xa02080, STORY2=0x2080a0, STORY3=0x80a020, STORY4=0xa06040, STORY_LEVEL2=0x4060a0,
  STORY_LEVEL3=0x60a040, END1=0xc08040, END2=0x4080c0, END3=0x80c040, PLAYER=0xff8000, FLOOR=0x404040,
  WALKED=0x606060, WALL=0x202060;
 
 public static void start() throws Exception
 {
  Headless.main(new String[] {"--appclassloader", "system", "MidletApp"});
  waitFor(() -> MainCanvas.g!=null);
 }
 
 public static void waitFor(BooleanSupplier condition) throws Exception
 {
  long end=System.currentTimeMillis()+60000;
  while (!condition.getAsBoolean())
  {
   assertTrue("the game did not get there in time", System.currentTimeMillis()<end);
   Thread.sleep(2);
  }
 }
 
 public static int colour(int x, int y)
 {
  int[] rgb=new int[1];
  MainCanvas.screen.getRGB(rgb, 0, 1, x, y, 1, 1);
  return rgb[0]&0xffffff;
 }
 
 // A point inside every full-screen placeholder, clear of the menu cursor.
 public static void waitForScreen(int screenColour) throws Exception
 { waitFor(() -> colour(64, 100)==screenColour); }
 
 // Presses the key of a game action and returns once the game has read it.
 public static void press(int action) throws Exception
 {
  MainCanvas.canvas.keyPressed(MainCanvas.canvas.getKeyCode(action));
  waitFor(() -> MainCanvas.pendingKey==0);
 }
 
 public static boolean destroyed()
 { return MIDletBridge.getMIDletContext(MidletApp.app)==null; }
 
 public static void menu() throws Exception
 {
  start();
  waitForScreen(MENU);
 }
 
 // From the menu through the first level's story into the loaded first level.
 public static void firstLevel() throws Exception
 {
  menu();
  press(Canvas.FIRE);
  // The four story screens.
  walk(Canvas.FIRE, 4);
  waitFor(() -> (MainCanvas.playing!=0)&&(MainCanvas.redraw==0));
 }
 
 public static void walk(int action, int steps) throws Exception
 {
  for (int step=0; step<steps; step++)
  { press(action); }
 }
 
 // Plays the three labyrinths from the start, then the ending, to the bonus prompt.
 public static void toBonusPrompt() throws Exception
 {
  firstLevel();
  walk(Canvas.DOWN, 8);
  walk(Canvas.RIGHT, 18);
  press(Canvas.FIRE);
  waitForScreen(STORY_LEVEL2);
  press(Canvas.FIRE);
  walk(Canvas.DOWN, 20);
  walk(Canvas.RIGHT, 28);
  press(Canvas.FIRE);
  waitForScreen(STORY_LEVEL3);
  press(Canvas.FIRE);
  walk(Canvas.DOWN, 31);
  walk(Canvas.RIGHT, 48);
  // The total time waits for FIRE, then each ending picture.
  press(Canvas.FIRE);
  waitForScreen(END1);
  press(Canvas.FIRE);
  waitForScreen(END2);
  press(Canvas.FIRE);
  waitForScreen(END3);
  press(Canvas.FIRE);
  // The credits start below the bottom edge, rising one pixel a frame.
  waitFor(() -> MainCanvas.creditsY!=0);
  assertTrue(MainCanvas.creditsY>MainCanvas.screen.getHeight()-20);
  int lines=20*(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight()+3);
  waitFor(() -> MainCanvas.creditsY<-lines);
  // THE END waits for FIRE.
  press(Canvas.FIRE);
 }

}
