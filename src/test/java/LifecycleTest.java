/*
 * Pauses and restarts the running MIDlet through the emulator's host, checks that the same canvas
 * still takes keys, then destroys it.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class LifecycleTest
{
 
 @Test
 public void pauseAndResumeKeepTheOneGameThenDestroy() throws Exception
 {
  Game.menu();
  MainCanvas canvas=MainCanvas.canvas;
  MIDletAccess host=MIDletBridge.getMIDletAccess(MidletApp.app);
  host.pauseApp();
  host.startApp();
  // A second startApp returns early because app is already set, so no new canvas or game thread is
  // made.
  assertSame(canvas, MainCanvas.canvas);
  Game.press(Canvas.DOWN);
  MenuTest.cursorAt(1);
  host.destroyApp(true);
  assertTrue(Game.destroyed());
 }

}
