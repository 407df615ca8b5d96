/*
 * Draws one animation frame of a sprite sheet whose frames are stacked vertically in a shared game
 * image, and advances through a frame range on every draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ImageSprite
{
  private byte width,height;
  public byte offsetX,offsetY;
  public int x,y;
  private byte frame,frameDelay,startFrame,endFrame,frameCounter;
  private boolean visible;
  private int imageIndex;

  private Game resources = Game.getInstance();

  public ImageSprite(int imageIndex,byte iw,byte ih,int x,int y,byte xo,byte yo,byte fd)
  {
    this.imageIndex = imageIndex;
    width = iw;
    height = ih;
    this.x = x;
    this.y = y;
    this.offsetX = xo;
    this.offsetY = yo;
    frameDelay = fd;

    visible = true;
    frame = 0;
  }

  public void draw(Graphics g)
  {
    if(visible == false) return;
    try
    {
      // The clip is the sprite's own rectangle and the image is shifted up by frame times height,
      // so only that frame shows; with height 16 and frame 2 the image is drawn 32 pixels higher.
      g.setClip(x+offsetX,y+offsetY,width,height);
      g.drawImage(resources.images[imageIndex],x+offsetX,(y+offsetY) - (frame * height),0);
      g.setClip(0,0,176,208);
    }
    catch(Exception e) { System.out.println("draw sprite exception"); }
    // The frame advances once every frameDelay + 1 draws; with frameDelay 2, the third draw moves
    // on, and passing endFrame wraps back to startFrame.
    if(frameCounter++ >= frameDelay) {
      // next frame
      frameCounter = 0;
      frame++;
      if(frame > endFrame)
        frame = startFrame;
    }
  }

  /**
   * Until this is called both ends of the range are 0, so the sprite stays on frame 0.
   */
  public void setFrameRange(byte start,byte end)
  {
    startFrame = start;
    endFrame = end;
    frame = startFrame;
  }

  public int getWidth() { return width; }

  public int getHeight() { return height; }

  public int getX() { return x+offsetX; }

  public int getY() { return y+offsetY; }

  public void stop()
  {
  }
}
