/*
 * Keeps a sprite sheet as 16-bit ARGB 4444 pixels taken from an image and draws the current frame
 * with Nokia's DirectGraphics, cycling through a frame range as it draws. Frames are stored one
 * after another, each width times height values long.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PixelSprite
{
  private short pixels[] = null;
  private byte width,height;
  public byte offsetX,offsetY;
  public int x,y;
  private byte frame,frameDelay,startFrame,endFrame,frameCounter;
  private boolean visible;

  public PixelSprite(Image img,Graphics g,byte iw,byte ih,int x,int y,byte xo,byte yo,byte fd)
  {
    width = iw;
    height = ih;
    this.x = x;
    this.y = y;
    this.offsetX = xo;
    this.offsetY = yo;
    frameDelay = fd;

    // The pixel array is copied out once and the helper is released straight away, so only the
    // short array is kept afterwards.
    ImagePixels imgPixels = new ImagePixels(img,g);
    pixels = imgPixels.getPixels();
    visible = true;
    frame = 0;
    imgPixels.release();
    imgPixels = null;
  }

  public void draw(DirectGraphics dg)
  {
    if(visible == false) return;
    try
    {
      // The offset width*height*frame skips the earlier frames, and the scan length of width reads
      // rows in order; with an 8 by 8 sprite, frame 2 starts at index 128, and passing true draws
      // it with transparency.
      dg.drawPixels(pixels,true,width*height * frame,width,x+offsetX,y+offsetY,width,height,0,DirectGraphics.TYPE_USHORT_4444_ARGB);
    }
    catch(Exception e) {
      System.out.println("draw sprite exception");
      System.out.println(pixels.length);
    }
    // The frame advances once every frameDelay + 1 draws and wraps from past endFrame back to
    // startFrame; a failed draw still advances it.
    if(frameCounter++ >= frameDelay) {
      // next frame
      frameCounter = 0;
      frame++;
      if(frame > endFrame)
        frame = startFrame;
    }
  }

  public void setFrameRange(byte start,byte end)
  {
    startFrame = start;
    endFrame = end;
    frame = startFrame;
  }

  public void setVisible(boolean value) {
    visible = value;
  }

  public int getWidth() { return width; }

  public int getHeight() { return height; }

  public int getX() { return x+offsetX; }

  public int getY() { return y+offsetY; }

  /**
   * Returns a new array holding only the current frame, in the same row-major order (index i +
   * j*width), so a caller can change it without touching the sheet.
   */
  public short[] getFramePixels()
  {
    short result[] = new short[width*height];
    for(int i=0;i<width;i++)
      for(int j=0;j<height;j++) {
        result[i+j*width] = pixels[width*height*frame + i+j*width];
      }
    return result;
  }
}
