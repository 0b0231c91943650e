import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it sets up MainCanvas's static canvas, off-screen screen and g, and
 * runs the game on a thread of its own.
 */
public class MidletApp extends MIDlet
{
 
 public static MidletApp app;

 public void startApp()
 {
  // startApp comes again after pauseApp; the game already running goes on.
  if (app==this){return;}
  app=this;
  MainCanvas.canvas=new MainCanvas();
  MainCanvas.screen=Image.createImage(MainCanvas.canvas.getWidth(), MainCanvas.canvas.getHeight());
  MainCanvas.g=MainCanvas.screen.getGraphics();
  Display.getDisplay(this).setCurrent(MainCanvas.canvas);
  new Thread(MainCanvas.canvas).start();
 }
 
 public void pauseApp()
 {
 }
 
 public void destroyApp(boolean unconditional)
 {
  notifyDestroyed();
 }

}
