import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The level's map of cell codes and its sprites, drawn through MainCanvas.g. Cell code n is drawn
 * with the n-th tile of the tile image, counted from the left.
 */
public class Lib_arcade
{
 
 // map[y][x] is the code of cell (x, y).
 public static int[][] map;
 public static Image tiles;
 public static int tileWidth, tileHeight;
 // Screen position of the map's top-left corner.
 public static int mapX=0, mapY=0;
 public static Vector sprites;
 
 // Starts a level afresh: every cell 0 and no sprites, so the next one added is sprite 0.
 public static void newmap(int width, int height, Image tileImage, int tileW, int tileH)
 {
  map=new int[height][width];
  tiles=tileImage;
  tileWidth=tileW;
  tileHeight=tileH;
  sprites=new Vector();
 }
 
 // One line a row (y), comma-separated whole numbers a column (x).
 public static void loadcsv(String resource) throws Exception
 {
  int c, cx=0, cy=0, code=0, digits=0;
  InputStream in=Lib_arcade.class.getResourceAsStream(resource);
  if (in==null){throw new IOException(resource);}
  do
  {
   c=in.read();
   if ((c>='0')&&(c<='9')){code=code*10+(c-'0'); digits=-1;}
   else if (c!='\r')
   {
    if (digits!=0){setcell(cx, cy, code);}
    code=0; digits=0; cx++;
    if (c!=','){cx=0; cy++;}
   }
  }
  while (c!=-1);
  in.close();
 }
 
 public static int getcell(int x, int y)
 { return map[y][x]; }
 
 public static void setcell(int x, int y, int code)
 { map[y][x]=code; }
 
 public static void addsprite(Image image, int frameWidth, int frameHeight)
 { sprites.addElement(new Sprite(image, frameWidth, frameHeight)); }
 
 public static void spriteposition(int sprite, int x, int y)
 { ((Sprite) sprites.elementAt(sprite)).setPosition(x, y); }
 
 // Frame 0 faces right, 1 up, 2 left, 3 down.
 public static void setframe(int sprite, int frame)
 { ((Sprite) sprites.elementAt(sprite)).setFrame(frame); }
 
 public static void drawsprite(int sprite)
 { ((Sprite) sprites.elementAt(sprite)).paint(MainCanvas.g); }
 
 // Scrolls the map so that cell (x, y) lies under the player, pinned at the screen's centre less
 // half a cell.
 public static void centercell(int x, int y)
 {
  mapX=(MainCanvas.screen.getWidth()/2)-(tileWidth/2)-(x*tileWidth);
  mapY=(MainCanvas.screen.getHeight()/2)-(tileHeight/2)-(y*tileHeight);
 }
 
 // Draws only the cells that fall on the screen.
 public static void drawmap()
 {
  int cx, cy;
  for (cy=Math.max(0, -mapY/tileHeight); (cy<map.length)&&(mapY+(cy*tileHeight)<MainCanvas.screen.getHeight()); cy++)
  {
   for (cx=Math.max(0, -mapX/tileWidth); (cx<map[cy].length)&&(mapX+(cx*tileWidth)<MainCanvas.screen.getWidth()); cx++)
   {
    MainCanvas.g.drawRegion(tiles, map[cy][cx]*tileWidth, 0, tileWidth, tileHeight, Sprite.TRANS_NONE,
     mapX+(cx*tileWidth), mapY+(cy*tileHeight), Graphics.LEFT | Graphics.TOP);
   }
  }
 }

}
