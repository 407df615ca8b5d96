package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import chix.Chix;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class StartTest {

    @Test
    public void logoThenIntroThenMenuThenTheLevelDrawn() throws Exception {
        Chix chix = Phone.chix();
        Vector shown = new Vector();
        for (long end = System.currentTimeMillis() + 10000; Phone.current() != chix.menu && System.currentTimeMillis() < end; Thread.sleep(5)) {
            Displayable d = Phone.current();
            if (shown.isEmpty() || shown.lastElement() != d) {
                shown.addElement(d);
            }
        }
        assertEquals(2, shown.size());
        assertTrue(shown.elementAt(0) instanceof SplashScreen && shown.elementAt(1) instanceof SplashScreen);
        assertNotSame(shown.elementAt(0), shown.elementAt(1));
        assertEquals(0x203060, Phone.pixel(88, 100));

        Phone.choose(chix.menu, "Start Game");
        Phone.waitFor(chix.loadingForm);
        LevelCanvas level = (LevelCanvas) Phone.waitFor(LevelCanvas.class);
        // once in play, paused, so that nothing moves while the screen is read
        Phone.waitFor(level, "state", 2);
        level.keyPressed(-6);
        Phone.waitFor(level, "state", 1);
        Thread.sleep(300);
        Toothpick toothpick = ((Toothpick[]) Phone.field(level, "toothpicks"))[0];
        Cursor cube = (Cursor) Phone.field(level, "cursor");
        // board frame and board on the side away from the toothpick and the cube, life icon,
        // soft-key labels, the player and the toothpick (a 444 round trip turns a colour's
        // nibble n into n * 17)
        int side = toothpick.getX() > 80 ? 20 : 150;
        assertEquals(0xffffff, Phone.pixel(side, LevelCanvas.BOARD_Y));
        assertEquals(0x8899aa, Phone.pixel(side, cube.y > 100 ? 40 : 175));
        assertEquals(0xff80c0, Phone.pixel(80, 203));
        assertEquals(0xc0c0c0, Phone.pixel(13, 198));
        assertEquals(0xa0a0ff, Phone.pixel(134, 198));
        PixelSprite player = (PixelSprite) Phone.field(level, "player");
        assertEquals(0x44eeff, Phone.pixel(player.getX() + 6, player.getY() + 6));
        assertEquals(0xe0b060, Phone.pixel(toothpick.getX() + 6, toothpick.getY() + 6));
        // and the cube's red lines within its box
        int red = 0;
        for (int y = cube.y; y <= cube.targetY; y++) {
            for (int x = cube.x; x <= cube.targetX; x++) {
                red += Phone.pixel(x, y) == 0xff2020 ? 1 : 0;
            }
        }
        assertTrue(red > 8);

        // the phone resuming the game after a pause, as after a call, keeps the level on screen
        chix.pauseApp();
        chix.startApp();
        Thread.sleep(300);
        assertTrue(Phone.current() == level);
    }
}
