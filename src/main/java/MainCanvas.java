/*
 * Runs a maze game for a MIDP phone on one game thread. run calls gameLoop, which shows logos, a
 * menu and each level's story screens, loads the level, then loops through polling keys, moving
 * and redrawing until the player reaches that level's exit cell. All state sits in static fields
 * shared by the UI thread's key callbacks and the game thread: keyPressed stores the newest key
 * code in pendingKey, and every wait loop reads and clears it. Each frame is drawn through the
 * static g and then shown by repaint followed by serviceRepaints, which calls paint to draw
 * screen. The map, its cells and the player sprite live in Lib_arcade, which is set up with
 * newmap, loadcsv and addsprite before a level's first drawall.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Static fields hold all game state so the static drawing and loop methods can reach it without an
 * instance; canvas, screen and g are read here but never assigned in this class.
 */
public class MainCanvas extends GameCanvas implements Runnable
{
 
 public static Random random;
 public static Image screen;
 public static MainCanvas canvas;
 public static Graphics g;
 /**
  * Written by keyPressed on the UI thread and read then cleared by the game thread, so it is
  * volatile; 0 means no press is waiting, and a newer press overwrites one not yet consumed.
  */
 public static volatile int pendingKey=0;
 public static int heldKey=0;
 public static int[] tileCodes;
 /**
  * Player position as a map cell, column x and row y; each level starts it at (1,1).
  */
 public static int x=0,y;
 public static int score=0;
 /**
  * Game action of the key consumed on the current pass, or 0 when no key was waiting.
  */
 public static int key=0;
 /**
  * Sum of the elapsed milliseconds of all completed levels, shown as a total after level 2.
  */
 public static int curtime;
 /**
  * Sub-second part, 0 to 999, of the time being displayed.
  */
 public static int ms;
 public static int exitX=0;
 public static int exitY=0;
 /**
  * Zero-based level index from 0 to 3, where 3 is the bonus level offered after level 2.
  */
 public static int level=0;
 /**
  * Top y of the scrolling credits block; it starts at the screen height and decreases.
  */
 public static int creditsY=0;
 public static int j=0;
 /**
  * curhstry holds the story or ending page on screen; torn is the overlay drawn on levels 2 and 3.
  */
 public static Image block, curhstry, torn;
 public static Image logo;
 public static Image tile;
 /**
  * A 1x1 image assigned to image fields once their real image is no longer needed, so the field
  * stops referring to it.
  */
 public static Image nil;
 /**
  * Non-zero means the game loop must call drawall on its next pass; drawall sets it back to 0.
  */
 public static int redraw=0;
 public static int playing=0;
 public static int mus=0;

 public static int[] dim;
 public static int[] exits;
 /**
  * Start time of the current level in milliseconds, cut to int.
  */
 public static int ltime=0;


 public MainCanvas()
 {
 // Passing false keeps key events going to keyPressed and keyReleased; full-screen mode lets the
 // canvas cover the whole display.
 super(false);
 
 setFullScreenMode(true); 
 }
 
 public void paint(Graphics g)
 {
 // Only copies the screen image at the origin; all drawing happens earlier through g, so nothing
 // new appears until repaint and serviceRepaints run.
 g.drawImage(screen, 0, 0, Graphics.TOP|Graphics.LEFT);
 }
 
 public void run()
 {
 // Any exception out of gameLoop, such as a failed image or sound load, ends the MIDlet through
 // destroyApp(true).
 try
  { gameLoop(); }
 catch(Exception e) { MidletApp.app.destroyApp(true); }
 }
 
 public void keyPressed(int keyCode)
 { pendingKey=keyCode; heldKey=keyCode; }
 
 public void keyReleased(int keyCode)
 { heldKey=0; }

 public static void logos() throws Exception
 {

  // Each of the three splash images is drawn full screen and flushed before the sleep, so each
  // stays visible for one second while the game thread blocks.
  logo=Image.createImage("/logo1.png");
  g.drawImage(logo, 0, 0, Graphics.LEFT | Graphics.TOP);
  canvas.repaint();
  canvas.serviceRepaints();
  Thread.sleep(1000);

  logo=Image.createImage("/logo2.png");
  g.drawImage(logo, 0, 0, Graphics.LEFT | Graphics.TOP);
  canvas.repaint();
  canvas.serviceRepaints();
  Thread.sleep(1000);

  logo=Image.createImage("/logo3.png");
  g.drawImage(logo, 0, 0, Graphics.LEFT | Graphics.TOP);
  canvas.repaint();
  canvas.serviceRepaints();
  Thread.sleep(1000);

  // Replaces the last splash image with the 1x1 placeholder so logo no longer holds it.
  logo=nil;
  Lib_memclean.clean();
 }
 
 public static void drawbg(int level) throws Exception
 {
  int ii, jj;
  // Covers the screen with 32x32 tiles: on a 128x160 screen ii runs from 4 down to -1 and jj from
  // 5 down to 0, so tiles are placed from x=-32 to 128 and from y=0 to 160.
  for(ii=MidMath.truncOf(MidMath.floatOf((screen.getWidth()/32)));ii>=-1;ii--)
   {
    for (jj=MidMath.truncOf(MidMath.floatOf((screen.getHeight()/32)));jj >= 0; jj--)
    {
      g.drawImage(tile, (ii*32), (jj*32), Graphics.LEFT | Graphics.TOP);
    }
   }
  canvas.repaint();
  canvas.serviceRepaints();
 }

 /**
  * Blocks until FIRE is pressed on an entry and returns only for the first entry; the second shows
  * help and then re-enters menu, and the third calls destroyApp.
  */
 public static void menu() throws Exception
 {
  int keyCode;
  int keyGameCode;
  int menuPos=0;
  Image menuImg;
  Image cursorImg;
  boolean menuChanged=true;
  // 1x1 placeholders keep both locals non-null before the real images load.
  menuImg=Image.createImage(1,1);
  cursorImg=Image.createImage(1,1);
  canvas.repaint();
  canvas.serviceRepaints();

  cursorImg=Image.createImage("/menup.png");
  menuImg=Image.createImage("/menu.png");
  do 
  {
   g.drawImage(menuImg, 0, 0, Graphics.LEFT | Graphics.TOP);

   // Reading and then clearing pendingKey consumes each press once; with no press keyCode is 0,
   // the game action is taken as 0, and none of the tests below match.
   keyCode=pendingKey; if(keyCode!=0)pendingKey=0;
   keyGameCode=(keyCode!=0)?canvas.getGameAction(keyCode):0;
   // menuPos stays within 0 to 2: UP on the first entry and DOWN on the last are ignored.
   if (((keyGameCode==Canvas.UP)&&(menuPos>0))){menuPos--;menuChanged=true;}
   if ((keyGameCode==Canvas.DOWN)&&(menuPos<2)){menuPos++;menuChanged=true;}

   // Cursor rows are 18 pixels apart starting at y=59, so entries 0, 1 and 2 sit at 59, 77 and 95.
   g.drawImage(cursorImg, 0, 59+(menuPos*18), Graphics.LEFT | Graphics.TOP);

   // The menu and cursor are drawn into g on every pass, but the display is flushed only after a
   // move, so idle passes push no frame.
   if (menuChanged==true){canvas.repaint(); canvas.serviceRepaints(); menuChanged=false;}
  }
  while (keyGameCode!=Canvas.FIRE) ;
 
  if (menuPos==2){MidletApp.app.destroyApp(true);Thread.currentThread().join();Thread.sleep(1000);};

  if (menuPos==1)
   {
    menuImg=Image.createImage("/help.png");;
   g.drawImage(menuImg, 0, 0, Graphics.LEFT | Graphics.TOP);
   canvas.repaint(); canvas.serviceRepaints();

    do  {
	  keyCode=pendingKey; if(keyCode!=0)pendingKey=0; }
    while (((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE);
    menuImg=nil;
    // Re-entering menu after help restarts the selection at the first entry; each visit to help
    // adds one nested call.
    menu();
   }

  menuImg=nil;

 }
 
 public static void drawall() throws Exception
 {
  // Clearing to black first leaves any area the map does not cover black.
  g.setColor(0, 0, 0);
  g.fillRect(0, 0, screen.getWidth(), screen.getHeight());
  // The view is centered on the player cell before the map and sprite 0 are drawn, which is why
  // the sprite stays fixed at the screen center.
  Lib_arcade.centercell(x, y);
  Lib_arcade.drawmap();
  Lib_arcade.drawsprite(0);
  // On levels 2 and 3 the torn image is drawn centered as a 128x160 picture; on a 128x160 screen
  // it lands at (0,0).
  if ((level==2)|(level==3)){g.drawImage(torn, (screen.getWidth()-128)/2,
		(screen.getHeight()-160)/2, Graphics.LEFT | Graphics.TOP);}
 canvas.repaint();
 canvas.serviceRepaints();
 // Clearing redraw stops gameLoop from drawing again until the next move sets it.
 redraw=0;
 }
 
 // returns -1 when the cell can be entered, 0 when it is a wall
 public static int step(int x, int y) throws Exception
 {
  // Only cell code 2 blocks; callers treat any non-zero result as passable, so every other code,
  // including the 1 written on visited cells, can be entered.
  if ((Lib_arcade.getcell(x, y)==2)){return 0;}else{return -1;}
 }
 
 /**
  * Plays levels in the order 0, 1, 2 and, only if chosen at the prompt after level 2, the bonus
  * level 3; the method returns only once level reaches 4.
  */
 public static void gameLoop() throws Exception
 {
  int keyCode;
  int interval=50;
  random=new Random();

  tileCodes=new int[25];
  
  // Every shared field is reset here, so each run of gameLoop starts from the same state whatever
  // values were left before.
  pendingKey=0;
  heldKey=0;
  x=0; y=0;
  score=0;
  key=0;
  exitX=0; exitY=0; level=0; creditsY=0; j=0;
  redraw=0; playing=0; mus=0;
  dim=new int[4];
  exits=new int[8];

   ltime=0; curtime=0; ms=0;
   // 1x1 placeholders make every image field non-null before the real images are loaded.
   torn=Image.createImage(1,1);
   curhstry=Image.createImage(1,1);
   logo=Image.createImage(1,1);
   nil=Image.createImage(1,1);
   block=Image.createImage(1,1);
   tile=Image.createImage(1,1);

  // The intro track started here keeps playing through the logos and menu until MidiPlayer.stop
  // below.
  mus=MidiPlayer.load("/zastawka.mid", "audio/midi");
  mus=MidiPlayer.setLoopCount(-1);
  mus=MidiPlayer.play();
  
 logos();

 menu();
 g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,
      Font.SIZE_SMALL));

  // torn is loaded once here for drawall's overlay on level 2; the bonus prompt replaces it with
  // torn2.png.
  torn=Image.createImage("/torn.png");

  // Side length of each level's square map, indexed by level from 0 to 3; newmap gets the same
  // value for width and height.
  dim[1-1]=20;
  dim[2-1]=30;
  dim[3-1]=50;
  dim[4-1]=75;

  // Two entries per level in level order: the exit column followed by the exit row.
  exits[1-1]=19;
  exits[2-1]=9;
  exits[3-1]=29;
  exits[4-1]=21;
  exits[5-1]=49;
  exits[6-1]=32;
  exits[7-1]=3;
  exits[8-1]=0;

    // curtime starts at zero and gathers the time of each completed level.
    curtime=0;
    MidiPlayer.stop();
    level=0;
    // Each pass plays one level; finishing a normal level reaches level++, while finishing the
    // bonus level ends in destroyApp.
    while (level!=4)
    {
  
 // The do...while(false) runs its body exactly once and only groups the steps of one level.
 do
  {

  // Story pages before a level: four for level 0, one each for levels 1 and 2, none for level 3;
  // every page waits for FIRE.
  if(level==0)
   {
    curhstry=Image.createImage("/hstry1-1.gif");;
   g.drawImage(curhstry, 0, 0, Graphics.LEFT | Graphics.TOP);
   canvas.repaint(); canvas.serviceRepaints();
    do  {
	  keyCode=pendingKey; if(keyCode!=0)pendingKey=0; }
    while (((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE);

    curhstry=Image.createImage("/hstry1-2.gif");;
   g.drawImage(curhstry, 0, 0, Graphics.LEFT | Graphics.TOP);
   canvas.repaint(); canvas.serviceRepaints();
    do  {
	  keyCode=pendingKey; if(keyCode!=0)pendingKey=0; }
    while (((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE);

    curhstry=Image.createImage("/hstry1-3.gif");;
   g.drawImage(curhstry, 0, 0, Graphics.LEFT | Graphics.TOP);
   canvas.repaint(); canvas.serviceRepaints();
    do  {
	  keyCode=pendingKey; if(keyCode!=0)pendingKey=0; }
    while (((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE);

   	// The fourth page is drawn 16 pixels down, so a 128x160 area is first cleared to black behind
   	// it.
   	g.setColor(0, 0, 0);
   	g.fillRect(0, 0, 128, 160);
    curhstry=Image.createImage("/hstry1-4.png");;
   g.drawImage(curhstry, 0, 16, Graphics.LEFT | Graphics.TOP);
   canvas.repaint(); canvas.serviceRepaints();
    do  {
	  keyCode=pendingKey; if(keyCode!=0)pendingKey=0; }
    while (((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE);
    curhstry=nil;
    }

   if(level==1)
    {
    curhstry=Image.createImage("/hstry2-1.png");;
   g.drawImage(curhstry, 0, 0, Graphics.LEFT | Graphics.TOP);
   canvas.repaint(); canvas.serviceRepaints();
    do  {
	  keyCode=pendingKey; if(keyCode!=0)pendingKey=0; }
    while (((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE);
    curhstry=nil;
    }

   if(level==2)
    {
    curhstry=Image.createImage("/hstry3-1.png");;
    g.drawImage(curhstry, 0, 0, Graphics.LEFT | Graphics.TOP);
    canvas.repaint(); canvas.serviceRepaints();
    do  {
	  keyCode=pendingKey; if(keyCode!=0)pendingKey=0; }
    while (((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE);
    curhstry=nil;
    }
 

  //LOADER
  Lib_memclean.clean();
  // Tile and music files are numbered from 1 (tiles1.png for level 0), while the map CSV is
  // numbered from 0 (level0.CSV).
  tile=Image.createImage("/tiles"+Integer.toString(level+1)+".png");
  drawbg(level);
  g.setColor(240, 240, 255);
  // Width is measured on the same words and number in a different order, which gives the same
  // total width, so the text is centered horizontally and vertically.
  g.drawString("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 "+Integer.toString(level+1)+" \u0443\u0440\u043e\u0432\u043d\u044f", (screen.getWidth()-g.getFont().stringWidth("\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u0443\u0440\u043e\u0432\u043d\u044f "+Integer.toString(level+1)))/2,
		(screen.getHeight()-g.getFont().getHeight())/2, Graphics.LEFT | Graphics.TOP);
  g.setColor(255, 255, 255);
  // Progress bar outline along the bottom: 24 pixels high and 2 pixels in from each side; each
  // fill below is 21 pixels high and starts at x=4.
  g.drawRect(1+1, screen.getHeight()-24-2, screen.getWidth()-4, 24);
  canvas.repaint(); canvas.serviceRepaints();

  // Map side comes from dim[level], tiles are 32x32 and the tile image is the one just loaded for this
  // level.
  Lib_arcade.newmap(dim[level], dim[level], tile, 32, 32);
  // The fill grows by fifths after each loading step; on a 128-pixel screen (128-7)/5 is 24,
  // giving 24, 48, 72 and 96 pixels, then the final fill is the full 121.
  g.fillRect(3+1, screen.getHeight()-24, (screen.getWidth()-7)/5, 21);
  canvas.repaint(); canvas.serviceRepaints();
  // Cell codes come from this CSV; cells with code 2 are the ones step treats as walls.
  Lib_arcade.loadcsv("/level"+Integer.toString(level)+".CSV");
  g.fillRect(3+1, screen.getHeight()-24, (screen.getWidth()-7)/5*2, 21);
  canvas.repaint(); canvas.serviceRepaints();
  x=1; y=1;
  g.fillRect(3+1, screen.getHeight()-24, (screen.getWidth()-7)/5*3, 21);
  canvas.repaint(); canvas.serviceRepaints();
  // The player becomes sprite 0, the index used later by drawall, spriteposition and setframe.
  Lib_arcade.addsprite(Image.createImage("/player.png"), 32, 32);
  g.fillRect(3+1, screen.getHeight()-24, (screen.getWidth()-7)/5*4, 21);
  canvas.repaint(); canvas.serviceRepaints();
  // The 32x32 sprite is placed with its center at the screen center, matching the view centered on
  // the player cell.
  Lib_arcade.spriteposition(0, (screen.getWidth()/2)-16, (screen.getHeight()/2)-16);
  // The bonus level loads no track; music stopped before it starts stays off.
  if (level!=3)
  {
    mus=MidiPlayer.load("/"+Integer.toString(level+1)+".mid", "audio/midi");
    mus=MidiPlayer.setLoopCount(-1);
    mus=MidiPlayer.play();
  }
  g.fillRect(3+1, screen.getHeight()-24, screen.getWidth()-7, 21);
  canvas.repaint(); canvas.serviceRepaints();
  // Short pause so the full bar is visible before play starts.
  Thread.sleep(500);

  //game cycle
  redraw=-1;
  // playing stays non-zero while the level runs; setting it to 0 ends this level and moves on to the
  // next level.
  playing=-1;
  // Exit cell of level n is (exits[2n], exits[2n+1]), e.g. level 0 ends at (19,9) and level 3 at (3,0);
  // the player always starts at (1,1).
  exitX=exits[2*level];
  exitY=exits[(2*level)+1];
  // Cutting the clock to int still gives correct differences while a level lasts under about 24
  // days, because the int subtraction wraps the same way.
  ltime=(int) System.currentTimeMillis();
  while (playing!=0)
  {
   // Drawing happens only at level start or after a move; idle passes only poll a key and sleep.
   if (redraw!=0)
   {
  	drawall();
  	Lib_memclean.clean();
   }
   // One press is handled per pass, and since key holds a single game action, at most one of the
   // four moves below runs.
   keyCode=pendingKey; if(keyCode!=0)pendingKey=0; key=(keyCode!=0)?canvas.getGameAction(keyCode):0;
   if ((key==Canvas.LEFT))
   {
    // A move happens only onto a passable cell; a wall leaves x, y and the sprite frame unchanged.
    if (step(x-1, y)!=0)
    {
     x--;
   	// Sprite frames by direction: 0 right, 1 up, 2 left, 3 down.
   	Lib_arcade.setframe(0,2);
     redraw=-1;
     // The entered cell is rewritten with code 1, which step still treats as passable.
     Lib_arcade.setcell(x, y,1);
    }
   }
   if ((key==Canvas.RIGHT))
   {
    if (step(x+1, y)!=0)
    {
     x++;
   	Lib_arcade.setframe(0,0);
     redraw=-1;
     Lib_arcade.setcell(x, y,1);
    }
   }
   if ((key==Canvas.UP))
   {
    if (step(x, y-1)!=0)
    {
     y--;
     redraw=-1;
   	Lib_arcade.setframe(0,1);
     Lib_arcade.setcell(x, y,1);
    }
   }
   if ((key==Canvas.DOWN))
   {
    if (step(x, y+1)!=0)
    {
     y++;
     redraw=-1;
   	Lib_arcade.setframe(0,3);
     Lib_arcade.setcell(x, y,1);
    }
   }
   
   // The 50 ms sleep caps movement at about 20 cells per second.
   Thread.sleep(interval);

   // The exit test runs after the move and the sleep on the same pass; & evaluates both
   // comparisons and gives the same result as &&.
   if ((x==exitX)&(y==exitY))
   {
    drawbg(level);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,
      Font.SIZE_LARGE));
    g.setColor(255, 255, 255);
    g.drawString("\u0423\u0440\u043e\u0432\u0435\u043d\u044c \u043f\u0440\u043e\u0439\u0434\u0435\u043d", (screen.getWidth()-g.getFont().stringWidth("\u0423\u0440\u043e\u0432\u0435\u043d\u044c \u043f\u0440\u043e\u0439\u0434\u0435\u043d"))/2, (screen.getHeight()-g.getFont().getHeight())/2-15, Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
    // ms is the sub-second part of the level time: for 12345 ms elapsed it is 12345 - 12*1000 =
    // 345.
    ms=((int) System.currentTimeMillis())-ltime-((MidMath.truncOf(MidMath.floatOf((int) System.currentTimeMillis()-ltime))/1000)*1000);
    // Adding 1000 and dropping the first digit pads ms to three digits: 7 becomes 1007 and then
    // 007, so 12345 ms shows as 12.345s; centering uses a fixed 00.000s template.
    g.drawString("\u0412\u0440\u0435\u043c\u044f: "+Integer.toString(MidMath.truncOf(MidMath.floatOf(((int) System.currentTimeMillis()-ltime)/1000)))+'.'+Integer.toString(1000+ms).substring(1)+'s', (screen.getWidth()-g.getFont().stringWidth("\u0412\u0440\u0435\u043c\u044f: 00.000s"))/2,
   (screen.getHeight()-g.getFont().getHeight())/2+15, Graphics.LEFT | Graphics.TOP);

    // Adds this level's time to the running total.
    curtime+=((int) System.currentTimeMillis())-ltime;
    // Only the third level, index 2, leads to the total time, ending pages, credits and bonus
    // prompt; levels 0 and 1 go straight to the shared wait for FIRE further down.
    if (level==2)
    {
     // Same split as above applied to the total: 83042 ms gives 83 seconds and 042.
     ms=curtime-(MidMath.truncOf(MidMath.floatOf(curtime/1000))*1000);
     g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
     g.drawString("\u0412\u0441\u0435 \u0432\u0440\u0435\u043c\u044f: "+Integer.toString(MidMath.truncOf(MidMath.floatOf(curtime/1000)))+'.'+Integer.toString(1000+ms).substring(1)+'s',
 (screen.getWidth()-g.getFont().stringWidth("\u0412\u0441\u0435 \u0432\u0440\u0435\u043c\u044f: 00.000s"))/2, (screen.getHeight()-g.getFont().getHeight())/2+45, Graphics.LEFT | Graphics.TOP);

     canvas.repaint(); canvas.serviceRepaints();
     do  
     {
      keyCode=pendingKey;if(keyCode!=0)pendingKey=0;} 
     while ((((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE));

     // The titles track replaces the level track for the ending.
     mus=MidiPlayer.load("/titres.mid", "audio/midi");
     mus=MidiPlayer.setLoopCount(-1);
     mus=MidiPlayer.play();
    curhstry=Image.createImage("/end1.png");;
    g.drawImage(curhstry, 0, 0, Graphics.LEFT | Graphics.TOP);
    canvas.repaint(); canvas.serviceRepaints();
    do  {
	  keyCode=pendingKey; if(keyCode!=0)pendingKey=0; }
    while (((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE);

    curhstry=Image.createImage("/end2.png");;
    g.drawImage(curhstry, 0, 0, Graphics.LEFT | Graphics.TOP);
    canvas.repaint(); canvas.serviceRepaints();
    do  {
	  keyCode=pendingKey; if(keyCode!=0)pendingKey=0; }
    while (((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE);

    curhstry=Image.createImage("/end3.png");;
    g.drawImage(curhstry, 0, 0, Graphics.LEFT | Graphics.TOP);
    canvas.repaint(); canvas.serviceRepaints();
    do  {
	  keyCode=pendingKey; if(keyCode!=0)pendingKey=0; }
    while (((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE);

    curhstry=nil;
   Lib_memclean.clean();
   g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,
      Font.SIZE_LARGE));
   g.drawString("\u0422\u0430\u0439\u043d\u0430 \u0442\u0440\u0435\u0445", (screen.getWidth()-g.getFont().stringWidth("\u0422\u0430\u0439\u043d\u0430 \u0442\u0440\u0435\u0445"))/2, screen.getHeight()/2-15, Graphics.LEFT | Graphics.TOP);
   g.drawString("\u043b\u0430\u0431\u0438\u0440\u0438\u043d\u0442\u043e\u0432", (screen.getWidth()-g.getFont().stringWidth("\u043b\u0430\u0431\u0438\u0440\u0438\u043d\u0442\u043e\u0432"))/2, screen.getHeight()/2+15, Graphics.LEFT | Graphics.TOP);
   Thread.sleep(3000);

   g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,
      Font.SIZE_SMALL));
   // Credits start at a y equal to the screen height and rise one pixel every 50 ms until the last
   // of 19 lines is off the top; with a 13-pixel font the limit is -320, so from 160 that is 481
   // frames.
   creditsY=screen.getHeight();
   while ((creditsY)>=(-(20*(g.getFont().getHeight()+3))))
   {
    // Each frame clears the screen and draws all lines at creditsY plus a multiple of the line
    // pitch, the current font height plus 3; headings use the bold face and names the plain one.
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, screen.getWidth(), screen.getHeight());
    g.setColor(255, 255, 255);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
    g.drawString("\u0414\u0438\u0440\u0435\u043a\u0442\u043e\u0440", (screen.getWidth()-g.getFont().stringWidth("\u0414\u0438\u0440\u0435\u043a\u0442\u043e\u0440"))/2, (creditsY), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
    g.drawString("\u0418\u0432\u0430\u043d \u041f\u0435\u0442\u0440\u043e\u0432", (screen.getWidth()-g.getFont().stringWidth("\u0418\u0432\u0430\u043d \u041f\u0435\u0442\u0440\u043e\u0432"))/2, (creditsY+(g.getFont().getHeight()+3)), Graphics.LEFT | Graphics.TOP);
    g.drawString("/nick001/", (screen.getWidth()-g.getFont().stringWidth("/nick001/"))/2, (creditsY+((g.getFont().getHeight()+3)*2)), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
    g.drawString("\u041f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0438\u0441\u0442", (screen.getWidth()-g.getFont().stringWidth("\u041f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0438\u0441\u0442"))/2, (creditsY+((g.getFont().getHeight()+3)*3)), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
    g.drawString("\u041e\u043b\u0435\u0433 \u0421\u043c\u0438\u0440\u043d\u043e\u0432", (screen.getWidth()-g.getFont().stringWidth("\u041e\u043b\u0435\u0433 \u0421\u043c\u0438\u0440\u043d\u043e\u0432"))/2, (creditsY+((g.getFont().getHeight()+3)*4)), Graphics.LEFT | Graphics.TOP);
    g.drawString("/nick002/", (screen.getWidth()-g.getFont().stringWidth("/nick002/"))/2, (creditsY+((g.getFont().getHeight()+3)*5)), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
    g.drawString("\u0425\u0443\u0434\u043e\u0436\u043d\u0438\u043a\u0438", (screen.getWidth()-g.getFont().stringWidth("\u0425\u0443\u0434\u043e\u0436\u043d\u0438\u043a\u0438"))/2, (creditsY+((g.getFont().getHeight()+3)*6)), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
    g.drawString("\u0418\u0432\u0430\u043d \u041f\u0435\u0442\u0440\u043e\u0432", (screen.getWidth()-g.getFont().stringWidth("\u0418\u0432\u0430\u043d \u041f\u0435\u0442\u0440\u043e\u0432"))/2, (creditsY+((g.getFont().getHeight()+3)*7)), Graphics.LEFT | Graphics.TOP);
    g.drawString("\u041e\u043b\u0435\u0433 \u0421\u043c\u0438\u0440\u043d\u043e\u0432", (screen.getWidth()-g.getFont().stringWidth("\u041e\u043b\u0435\u0433 \u0421\u043c\u0438\u0440\u043d\u043e\u0432"))/2, (creditsY+((g.getFont().getHeight()+3)*8)), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
    g.drawString("\u0421\u0446\u0435\u043d\u0430\u0440\u0438\u0441\u0442", (screen.getWidth()-g.getFont().stringWidth("\u0421\u0446\u0435\u043d\u0430\u0440\u0438\u0441\u0442"))/2, (creditsY+((g.getFont().getHeight()+3)*9)), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
    g.drawString("\u0418\u0432\u0430\u043d \u041f\u0435\u0442\u0440\u043e\u0432", (screen.getWidth()-g.getFont().stringWidth("\u0418\u0432\u0430\u043d \u041f\u0435\u0442\u0440\u043e\u0432"))/2, (creditsY+((g.getFont().getHeight()+3)*10)), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
    g.drawString("\u041c\u0443\u0437\u044b\u043a\u0430\u043d\u0442", (screen.getWidth()-g.getFont().stringWidth("\u041c\u0443\u0437\u044b\u043a\u0430\u043d\u0442"))/2, (creditsY+((g.getFont().getHeight()+3)*11)), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
    g.drawString("\u0418\u0432\u0430\u043d \u041f\u0435\u0442\u0440\u043e\u0432", (screen.getWidth()-g.getFont().stringWidth("\u0418\u0432\u0430\u043d \u041f\u0435\u0442\u0440\u043e\u0432"))/2, (creditsY+((g.getFont().getHeight()+3)*12)), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
    g.drawString("\u041e\u0442\u0434\u0435\u043b\u044c\u043d\u043e\u0435 \u0441\u043f\u0430\u0441\u0438\u0431\u043e", (screen.getWidth()-g.getFont().stringWidth("\u041e\u0442\u0434\u0435\u043b\u044c\u043d\u043e\u0435 \u0441\u043f\u0430\u0441\u0438\u0431\u043e"))/2, (creditsY+((g.getFont().getHeight()+3)*13)), Graphics.LEFT | Graphics.TOP);
    g.drawString("\u0441\u0430\u0439\u0442\u0430\u043c", (screen.getWidth()-g.getFont().stringWidth("\u0441\u0430\u0439\u0442\u0430\u043c"))/2, (creditsY+((g.getFont().getHeight()+3)*14)), Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
    g.drawString("portal.example", (screen.getWidth()-g.getFont().stringWidth("portal.example"))/2, (creditsY+((g.getFont().getHeight()+3)*15)), Graphics.LEFT | Graphics.TOP);
    g.drawString("club.example", (screen.getWidth()-g.getFont().stringWidth("club.example"))/2, (creditsY+((g.getFont().getHeight()+3)*16)), Graphics.LEFT | Graphics.TOP);
    g.drawString("\u0437\u0430 \u0442\u043e \u0447\u0442\u043e", (screen.getWidth()-g.getFont().stringWidth("\u0437\u0430 \u0442\u043e \u0447\u0442\u043e"))/2, (creditsY+((g.getFont().getHeight()+3)*17)), Graphics.LEFT | Graphics.TOP);
    g.drawString("\u043d\u0430\u0441 \u0432\u043e\u0441\u043f\u0438\u0442\u0430\u043b\u0438", (screen.getWidth()-g.getFont().stringWidth("\u043d\u0430\u0441 \u0432\u043e\u0441\u043f\u0438\u0442\u0430\u043b\u0438"))/2, (creditsY+((g.getFont().getHeight()+3)*18)), Graphics.LEFT | Graphics.TOP);
    canvas.repaint(); canvas.serviceRepaints();

    Thread.sleep(50);
    // Moving up one pixel per 50 ms frame makes the scroll run at about 20 pixels per second.
    creditsY--;
   }

    g.setColor(0, 0, 0);
    g.fillRect(0, 0, screen.getWidth(), screen.getHeight());
    g.setColor(255, 255, 255);
   g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
    g.drawString("\u041a\u041e\u041d\u0415\u0426", (screen.getWidth()-g.getFont().stringWidth("\u041a\u041e\u041d\u0415\u0426"))/2, (screen.getHeight()/2)-15, Graphics.LEFT | Graphics.TOP);
    g.drawString("THE END", (screen.getWidth()-g.getFont().stringWidth("THE END"))/2, (screen.getHeight()/2)+15, Graphics.LEFT | Graphics.TOP);
    canvas.repaint(); canvas.serviceRepaints();
    // THE END stays on screen until FIRE is pressed.
    do  
     {
      keyCode=pendingKey;if(keyCode!=0)pendingKey=0;} 
     while ((((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE));
    drawbg(level);


   // GAME BEGIN - ADDON
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

    g.drawString("\u0425\u043e\u0442\u0438\u0442\u0435 \u0441\u044b\u0433\u0440\u0430\u0442\u044c", (screen.getWidth()-g.getFont().stringWidth("\u0425\u043e\u0442\u0438\u0442\u0435 \u0441\u044b\u0433\u0440\u0430\u0442\u044c"))/2, screen.getHeight()/2-30, Graphics.LEFT | Graphics.TOP);
    g.drawString("\u0431\u043e\u043d\u0443\u0441\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c?", (screen.getWidth()-g.getFont().stringWidth("\u0431\u043e\u043d\u0443\u0441\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c?"))/2, screen.getHeight()/2-15, Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
    g.drawString("4-\u0434\u0430    \u043d\u0435\u0442-6", (screen.getWidth()-g.getFont().stringWidth("4-\u0434\u0430    \u043d\u0435\u0442-6"))/2, screen.getHeight()/2+10, Graphics.LEFT | Graphics.TOP);

   canvas.repaint(); canvas.serviceRepaints();

   // Only the LEFT or RIGHT game action ends this wait: RIGHT calls destroyApp, and LEFT goes on
   // to the bonus level.
   do
    {
     keyCode=pendingKey;if(keyCode!=0)pendingKey=0;
     key=(keyCode!=0)?canvas.getGameAction(keyCode):0;
    }
   while((key!=Canvas.LEFT)&(key!=Canvas.RIGHT));
  if (key==Canvas.RIGHT){MidletApp.app.destroyApp(true);Thread.currentThread().join();Thread.sleep(1000);}
  // Music stops here and is not restarted for the bonus level, because the loader skips music for
  // level 3.
  MidiPlayer.stop();
  // The bonus level uses torn2.png as drawall's overlay.
  torn=Image.createImage("/torn2.png");
  drawbg(level);
  g.drawString("\u041d\u0430\u0436\u043c\u0438\u0442\u0435 5", (screen.getWidth()-g.getFont().stringWidth("\u041d\u0430\u0436\u043c\u0438\u0442\u0435 5"))/2, screen.getHeight()/2-5, Graphics.LEFT | Graphics.TOP);
  canvas.repaint(); canvas.serviceRepaints();
  Lib_memclean.clean();
    }

    // Reached only on finishing the bonus level: shows a final screen with the titles track, waits
    // for FIRE and calls destroyApp.
    if (level==3)
    {
    mus=MidiPlayer.load("/titres.mid", "audio/midi");
    mus=MidiPlayer.setLoopCount(-1);
    mus=MidiPlayer.play();

    drawbg(level);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
    g.drawString("\u0412\u044b \u0441\u043e\u0432\u0435\u0440\u0448\u0438\u043b\u0438", (screen.getWidth()-g.getFont().stringWidth("\u0412\u044b \u0441\u043e\u0432\u0435\u0440\u0448\u0438\u043b\u0438"))/2, screen.getHeight()/2-30, Graphics.LEFT | Graphics.TOP);
    g.drawString("\u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e\u0435!", (screen.getWidth()-g.getFont().stringWidth("\u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e\u0435!"))/2, screen.getHeight()/2-10, Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
    g.drawString("\u0412\u044b \u043f\u0440\u043e\u0448\u043b\u0438", (screen.getWidth()-g.getFont().stringWidth("\u0412\u044b \u043f\u0440\u043e\u0448\u043b\u0438"))/2, screen.getHeight()/2+20, Graphics.LEFT | Graphics.TOP);
    g.drawString("\u0431\u043e\u043d\u0443\u0441\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c!", (screen.getWidth()-g.getFont().stringWidth("\u0431\u043e\u043d\u0443\u0441\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c!"))/2, screen.getHeight()/2+35, Graphics.LEFT | Graphics.TOP);
    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
    g.drawString("\u0412\u044b \u043c\u043e\u043b\u043e\u0434\u0435\u0446!", (screen.getWidth()-g.getFont().stringWidth("\u0412\u044b \u043c\u043e\u043b\u043e\u0434\u0435\u0446!"))/2, screen.getHeight()/2+60, Graphics.LEFT | Graphics.TOP);
    canvas.repaint(); canvas.serviceRepaints();
    do 
    {
     keyCode=pendingKey;if(keyCode!=0)pendingKey=0;
    } 
    while ((((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE));
    MidletApp.app.destroyApp(true);Thread.currentThread().join();Thread.sleep(1000);
    }

    // Shared end of a normal level: flushes the completion screen, or the bonus prompt after level
    // 2, and waits for FIRE.
    canvas.repaint(); canvas.serviceRepaints();
    do 
    {
     keyCode=pendingKey;if(keyCode!=0)pendingKey=0;
    } 
    while ((((keyCode!=0)?canvas.getGameAction(keyCode):0)!=Canvas.FIRE));


    // Ends the game cycle; control leaves the do block and level++ picks the next level.
    playing=0;
   }
   //game cycle end
  }
  }
  while(false);
  level++;
  }//end_of_levels
  
 // Runs once the level loop exits with level equal to 4.
 MidletApp.app.destroyApp(true);
 }
 
}
