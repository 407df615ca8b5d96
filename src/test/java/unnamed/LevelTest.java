package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chix.Chix;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class LevelTest {

    private static final int W = LevelCanvas.BOARD_W;

    // Start Game from the menu, with no toothpicks and the cube held still at (x, y)
    private static LevelCanvas start(int x, int y) throws Exception {
        Chix chix = Phone.chix();
        Phone.waitFor(chix.menu);
        Phone.choose("Start Game");
        LevelCanvas level = (LevelCanvas) Phone.waitFor(LevelCanvas.class);
        Phone.set(level, "toothpickCount", Byte.valueOf((byte) 0));
        Vec3 centre = (Vec3) Phone.field(Phone.field(level, "cursor"), "centre");
        centre.x = FixedMath.toFixed(1, x, 0);
        centre.y = FixedMath.toFixed(1, y, 0);
        centre.velX = 0;
        centre.velY = 0;
        Phone.waitFor(level, "state", 2);
        return level;
    }

    @Test
    public void cutClaimsTheSideWithoutTheCube() throws Exception {
        LevelCanvas level = start(120, 40);
        Phone.hold(level, Canvas.UP, "y", 101);
        Phone.hold(level, Canvas.LEFT, "x", 41);
        Phone.hold(level, Canvas.DOWN, "y", 177);
        Thread.sleep(200);
        byte[] cells = (byte[]) Phone.field(level, "cells");
        assertEquals(LevelCanvas.CELL_FREE, cells[120 + 40 * W]);
        assertEquals(LevelCanvas.CELL_FILLED, cells[60 + 150 * W]);
        assertEquals(LevelCanvas.CELL_WALL, cells[75 + 120 * W]);
        // shown as the board (0x89a) blended with backdrop 1 (0x864)
        assertEquals(0x887777, Phone.pixel(LevelCanvas.BOARD_X + 60, LevelCanvas.BOARD_Y + 150));
        int percent = ((Number) Phone.field(level, "percent")).intValue();
        assertEquals(11, percent);
        assertEquals(11 * 10 + 500, Phone.field(level, "score"));
    }
}
