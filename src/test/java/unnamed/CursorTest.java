/*
 * Drives the cube directly on hand-made boards, without a level. One test checks that a trail hit
 * is reported once and then never while the trail is gone. The other checks that the cube stays
 * still when held, and otherwise roams only the free side of a wall column.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class CursorTest {

    private static final int W = LevelCanvas.BOARD_W;

    private final Graphics g = Image.createImage(176, 208).getGraphics();

    // a new level's board: free inside the two-cell wall ring
    private static byte[] board() {
        byte[] cells = new byte[W * LevelCanvas.BOARD_H];
        for (int i = 0; i < cells.length; i++) {
            int x = i % W;
            int y = i / W;
            // With REACH 7, the two-cell ring keeps the cube's centre within x 9..141 and y
            // 9..169.
            cells[i] = x < 2 || y < 2 || x > 148 || y > 176 ? LevelCanvas.CELL_WALL : LevelCanvas.CELL_FREE;
        }
        return cells;
    }

    private static void column(byte[] cells, int x, byte cell) {
        // Rows 2..176 are the whole free height, so the cube cannot go round the column.
        for (int y = 2; y <= 176; y++) {
            cells[x + y * W] = cell;
        }
    }

    private Cursor cube(byte[] cells) {
        Cursor cube = new Cursor();
        cube.bindCells(cells);
        // Level 0 gives a random free start and a speed of 3/4 cell a frame.
        cube.setLevel((byte) 0);
        return cube;
    }

    @Test
    public void crossingTheTrailIsReportedOnce() {
        byte[] cells = board();
        column(cells, 75, LevelCanvas.CELL_TRAIL);
        Cursor cube = cube(cells);
        boolean hit = false;
        // The 1000-frame bound makes a miss fail instead of hang.
        for (int frame = 0; frame < 1000 && !hit; frame++) {
            cube.draw(this.g, cells);
            hit = cube.isTrapped();
        }
        assertTrue(hit);
        // isTrapped clears its flag, so a second call with no frame between reports nothing.
        assertFalse(cube.isTrapped());
        // Clearing the column leaves no trail under the cube, so no frame may report a hit.
        column(cells, 75, LevelCanvas.CELL_FREE);
        for (int frame = 0; frame < 300; frame++) {
            cube.draw(this.g, cells);
            assertFalse(cube.isTrapped());
        }
    }

    @Test
    public void holdsInPlaceAndRoamsOnlyItsOwnFreeSide() {
        byte[] cells = board();
        column(cells, 100, LevelCanvas.CELL_WALL);
        // a claimed block on either side
        for (int y = 20; y < 60; y++) {
            for (int x = 20; x < 50; x++) {
                cells[x + y * W] = LevelCanvas.CELL_FILLED;
                // The second block sits at x 115..144, y 110..149, right of the wall at x 100.
                cells[x + 95 + (y + 90) * W] = LevelCanvas.CELL_FILLED;
            }
        }
        Cursor cube = cube(cells);
        int x = cube.getX();
        int y = cube.getY();
        // Held, draw skips move, so the centre cannot change.
        cube.setActive(cells, true);
        for (int frame = 0; frame < 20; frame++) {
            cube.draw(this.g, cells);
        }
        assertEquals(x, cube.getX());
        assertEquals(y, cube.getY());

        cube.setActive(cells, false);
        boolean left = x < 100;
        int moves = 0;
        for (int frame = 0; frame < 3000; frame++) {
            cube.draw(this.g, cells);
            // fits rejects any square holding wall or filled cells, and this board has no trail,
            // so the centre cell is always free.
            assertEquals(LevelCanvas.CELL_FREE, cells[cube.getX() + cube.getY() * W]);
            assertEquals(left, cube.getX() < 100);
            moves += cube.getX() != x ? 1 : 0;
            x = cube.getX();
        }
        // More than a third of the frames change x, so the cube is not stuck against a wall.
        assertTrue(moves > 1000);
    }
}
