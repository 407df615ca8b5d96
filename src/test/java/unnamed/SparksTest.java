/*
 * Checks that Sparks and Burst draw over a 176x208 screen and then restore it from a canvas buffer
 * of 444 RGB shorts. Also checks that a PixelSprite hands back only its current frame's pixels.
 * The constructor leaves the screen showing the canvas, so comparing shown() with the canvas tells
 * whether any effect pixel remains.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class SparksTest {

    /**
     * This is a mutable image's Graphics, because the stub's getPixels reads back only such an
     * image.
     */
    private final DirectGraphics screen = DirectUtils.getDirectGraphics(Image.createImage(176, 208).getGraphics());
    private final short[] canvas = new short[176 * 208];

    // the screen shows a canvas buffer of many colours
    public SparksTest() {
        for (int i = 0; i < this.canvas.length; i++) {
            // Index 1 gives 0x025 and index 2 gives 0x04a, so a pixel restored from the wrong
            // place would differ.
            this.canvas[i] = (short) (i * 37 & 0xfff);
        }
        this.screen.drawPixels(this.canvas, false, 0, 176, 0, 0, 176, 208, 0, 444);
    }

    private short[] shown() {
        short[] pixels = new short[176 * 208];
        this.screen.getPixels(pixels, 0, 176, 0, 0, 176, 208, 444);
        return pixels;
    }

    @Test
    public void sparksAlongATrailAreErasedBackToTheCanvas() {
        Sparks sparks = new Sparks(25, 10);
        // Fifty frames, each adding a spark two pixels further along y = 100.
        for (int x = 20; x < 120; x += 2) {
            sparks.add(x, 100);
            sparks.render(this.screen, this.canvas);
        }
        assertFalse(Arrays.equals(this.canvas, this.shown()));
        sparks.erase(this.screen, this.canvas);
        assertArrayEquals(this.canvas, this.shown());
    }

    @Test
    public void burstEndsWithinItsLifetimeAndLeavesNoPixel() throws Exception {
        // The ternary makes Phone.chix() run before Game.getInstance() is read.
        Game game = Phone.chix() == null ? null : Game.getInstance();
        PixelSprite player = new PixelSprite(game.sheets[0], game.sheetGraphics[0], (byte) 12, (byte) 12, 75, 177, (byte) 6, (byte) 11, (byte) 1);
        Burst burst = new Burst(player);
        burst.render(this.screen, this.canvas);
        assertFalse(Arrays.equals(this.canvas, this.shown()));
        int frames = 1;
        while (!burst.isDone()) {
            burst.render(this.screen, this.canvas);
            // The first render counts as frame 1, and the burst must be done by frame 20.
            assertTrue(++frames <= 20);
        }
        burst.finish(this.screen, this.canvas);
        assertArrayEquals(this.canvas, this.shown());
    }

    @Test
    public void framePixelsAreTheCurrentFramesOwn() {
        // two frames of 2x2: red, then green
        Image sheet = Image.createImage(2, 4);
        Graphics g = sheet.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(0, 0, 2, 2);
        g.setColor(0x00ff00);
        g.fillRect(0, 2, 2, 2);
        PixelSprite sprite = new PixelSprite(sheet, g, (byte) 2, (byte) 2, 0, 0, (byte) 0, (byte) 0, (byte) 0);
        // Frame 1 is the green lower half of the 2x4 sheet, and 0x00ff00 in 4444 ARGB reads
        // 0xf0f0.
        sprite.setFrameRange((byte) 1, (byte) 1);
        short[] frame = sprite.getFramePixels();
        for (int i = 0; i < frame.length; i++) {
            assertEquals((short) 0xf0f0, frame[i]);
        }
    }
}
