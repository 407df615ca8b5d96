/*
 * Reads the pixels drawn through a given Graphics as 4444 ARGB shorts, using the Nokia
 * DirectGraphics extension over an area sized from the given image. getPixels turns opaque black
 * into transparent pixels. release drops the image and graphics references and requests garbage
 * collection, so getPixels must not be called after it.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//get pixels from an image
public class ImagePixels {

    private Image image;
    private Image scratch = null;
    private Graphics graphics;
    private DirectGraphics directGraphics;
    private byte flags;
    private byte mode;

    public ImagePixels(Image image, Graphics graphics) {
        this.image = image;
        this.graphics = graphics;
        this.directGraphics = DirectUtils.getDirectGraphics(this.graphics);
        this.mode = 0;
        this.flags = 0;
    }

    public short[] getPixels() {
        short[] pixels;

        // One short per pixel, row by row, with the scanline length equal to the image width.
        pixels = new short[this.image.getWidth() * this.image.getHeight()];
        // 4444 ARGB pixel format
        this.directGraphics.getPixels(pixels, 0, this.image.getWidth(), 0, 0, this.image.getWidth(), this.image.getHeight(), DirectGraphics.TYPE_USHORT_4444_ARGB);

        //clear opaque black pixels
        for (int i = 0; i < pixels.length; i++) {
            // -4096 is the signed short form of 0xF000: alpha 15 with red, green and blue all
            // zero.
            if (pixels[i] == -4096) {
                pixels[i] = 0x000;
            }
        }

        return pixels;
    }

    public void release() {
        this.image = null;
        this.scratch = null;
        this.graphics = null;
        System.gc();
    }
}
