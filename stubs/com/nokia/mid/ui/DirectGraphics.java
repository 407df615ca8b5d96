/*
 * Stand-in for the phone's Nokia UI API, which no registry serves: only the members this game
 * calls. The 444 RGB and 4444 ARGB shorts are turned into MIDP ARGB ints and back.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectGraphics {

    public static final int TYPE_USHORT_444_RGB = 444;
    public static final int TYPE_USHORT_4444_ARGB = 4444;

    private Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    // draws the shorts from offset, row by row at scanlength; manipulation is always 0 here
    public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format) {
        int[] rgb = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = pixels[offset + j * scanlength + i];
                int alpha = format == TYPE_USHORT_4444_ARGB ? (p >> 12) & 0xf : 0xf;
                // a nibble n becomes the byte n * 17, so 0xf gives 0xff
                rgb[j * width + i] = (alpha << 24 | (p & 0xf00) << 8 | (p & 0xf0) << 4 | (p & 0xf)) * 17;
            }
        }
        this.graphics.drawRGB(rgb, 0, width, x, y, width, height, transparency);
    }

    // reads the pixels of the image that the Graphics draws on; MicroEmulator's Graphics of a
    // mutable image has getImage(), asked for by name, since the emulator loads its own classes
    // apart from the MIDlet's
    public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format) {
        int[] rgb = new int[width * height];
        Image image;
        try {
            image = (Image) this.graphics.getClass().getMethod("getImage").invoke(this.graphics);
        } catch (Exception e) {
            throw new IllegalArgumentException("not the Graphics of a mutable image");
        }
        image.getRGB(rgb, 0, width, x, y, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = rgb[j * width + i];
                int p = (c >> 12 & 0xf00) | (c >> 8 & 0xf0) | (c >> 4 & 0xf);
                if (format == TYPE_USHORT_4444_ARGB) {
                    p |= (c >>> 28) << 12;
                }
                pixels[offset + j * scanlength + i] = (short) p;
            }
        }
    }
}
