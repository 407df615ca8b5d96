/*
 * Plays single levels through the emulator: a cut, a win, the soft keys, a still trail, the cube
 * on the trail and toothpicks. It drives the player with key presses and reads the level's private
 * fields and screen pixels. Each test starts a level with startLevel, which places the cube at a
 * chosen cell with no speed and no toothpicks. Every run of a test therefore follows the same
 * path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chix.Chix;

import java.util.Iterator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class LevelTest {

    private static final int W = LevelCanvas.BOARD_W;

    @Test
    public void cutClaimsTheSideWithoutTheCube() throws Exception {
        // The cube at (120, 40) lies outside the cut, which encloses x 42..74, y 102..176.
        LevelCanvas level = Phone.startLevel(120, 40);
        Phone.cut(level);
        // The claim happens on the game's own thread; the pause gives it time.
        Thread.sleep(200);
        byte[] cells = (byte[]) Phone.field(level, "cells");
        assertEquals(LevelCanvas.CELL_FREE, cells[120 + 40 * W]);
        assertEquals(LevelCanvas.CELL_FILLED, cells[60 + 150 * W]);
        // The trail cell at x 75 has turned into wall.
        assertEquals(LevelCanvas.CELL_WALL, cells[75 + 120 * W]);
        // shown as the board (0x89a) blended with backdrop 1 (0x864)
        assertEquals(0x887777, Phone.pixel(LevelCanvas.BOARD_X + 60, LevelCanvas.BOARD_Y + 150));
        // 2475 cells inside and 185 of trail: 11 percent, 10 points each and 500 for the whole 10
        assertEquals(11, Phone.number(level, "percent"));
        assertEquals(11 * 10 + 500, Phone.number(level, "score"));
        Phone.quit(level);
    }

    @Test
    public void winShowsTheBackdropAndAnyKeyStartsTheNextLevel() throws Exception {
        LevelCanvas level = Phone.startLevel(60, 150);
        // With three wins before it, this cut is the fourth win.
        Phone.set(level, "winCount", Byte.valueOf((byte) 3));
        Phone.cut(level);
        // With the cube inside the cut, the rest of the board is claimed, and state 6 follows the
        // win.
        Phone.waitFor(level, "state", 6);
        // the fourth win gives a life
        assertEquals(4, Phone.number(level, "lives"));
        Thread.sleep(200);
        // The board has given way to backdrop 1 (0x864) shown unblended.
        assertEquals(0x886644, Phone.pixel(LevelCanvas.BOARD_X + 100, LevelCanvas.BOARD_Y + 50));
        level.keyPressed(level.getKeyCode(Canvas.FIRE));
        level.keyReleased(level.getKeyCode(Canvas.FIRE));
        // Fire starts level 1 at once, in state 0.
        assertEquals(1, Phone.number(level, "level"));
        assertEquals(0, Phone.number(level, "state"));
        // one thread still drives the frames
        Thread.sleep(300);
        int threads = 0;
        // Counts stack frames in LevelCanvas.run across all live threads, so a second frame loop
        // would make the count 2.
        for (Iterator i = Thread.getAllStackTraces().values().iterator(); i.hasNext();) {
            StackTraceElement[] stack = (StackTraceElement[]) i.next();
            for (int j = 0; j < stack.length; j++) {
                threads += stack[j].getClassName().equals(LevelCanvas.class.getName()) && stack[j].getMethodName().equals("run") ? 1 : 0;
            }
        }
        assertEquals(1, threads);
        Phone.quit(level);
    }

    @Test
    public void softKeysPauseResumeAndQuit() throws Exception {
        LevelCanvas level = Phone.startLevel(120, 40);
        // The left soft key (-6) pauses: state 1, and the paused image lights pixel (40, 141).
        level.keyPressed(-6);
        level.keyReleased(-6);
        Thread.sleep(200);
        assertEquals(1, Phone.number(level, "state"));
        assertEquals(0xffff80, Phone.pixel(40, 141));
        level.keyPressed(-6);
        level.keyReleased(-6);
        Phone.waitFor(level, "state", 2);
        Thread.sleep(200);
        // Resumed, the pixel shows the board colour 0x89a again.
        assertEquals(0x8899aa, Phone.pixel(40, 141));
        // leaving the screen pauses
        Chix chix = Phone.chix();
        // Showing another screen hides the canvas, and that alone pauses the level.
        chix.showScreen(new Form("away"));
        Phone.waitFor(level, "state", 1);
        chix.showScreen(level);
        level.keyPressed(-6);
        level.keyReleased(-6);
        Phone.waitFor(level, "state", 2);
        // a release whose press came before the level, as Start Game's, does not quit
        level.keyReleased(-7);
        Thread.sleep(200);
        assertEquals(2, Phone.number(level, "state"));
        Phone.quit(level);
    }

    @Test
    public void sparksBurnAStillTrailAndTheLifeIsLost() throws Exception {
        LevelCanvas level = Phone.startLevel(120, 40);
        // The player stops at y 151 off the wall, and its unfinished trail burns in state 3.
        Phone.hold(level, Canvas.UP, "y", 151);
        Phone.waitFor(level, "state", 3);
        assertEquals(0, ((java.util.Vector) Phone.field(level, "trail")).size());
        Phone.waitFor(level, "state", 2);
        Thread.sleep(200);
        assertEquals(2, Phone.number(level, "lives"));
        PixelSprite player = (PixelSprite) Phone.field(level, "player");
        assertEquals(75, player.x);
        assertEquals(177, player.y);
        // The burnt trail cell is free again, and the player is back at its start (75, 177).
        assertEquals(LevelCanvas.CELL_FREE, ((byte[]) Phone.field(level, "cells"))[75 + 160 * W]);
        Phone.quit(level);
    }

    @Test
    public void theCubeOnTheTrailTakesOneLifeOnly() throws Exception {
        LevelCanvas level = Phone.startLevel(75, 150);
        // The path up x 75 runs into the cube's square at (75, 150). hold returns as soon as play
        // stops, so state 3 is read right after.
        Phone.hold(level, Canvas.UP, "y", 101);
        assertEquals(3, Phone.number(level, "state"));
        Phone.waitFor(level, "state", 2);
        // play resumes a moment before the player is put back
        Thread.sleep(200);
        PixelSprite player = (PixelSprite) Phone.field(level, "player");
        assertEquals(75, player.x);
        assertEquals(177, player.y);
        // 3.5 s after the respawn, past its 3 s of grace, the old hit is gone
        Thread.sleep(3300);
        assertEquals(2, Phone.number(level, "state"));
        assertEquals(2, Phone.number(level, "lives"));
        Phone.quit(level);
    }

    @Test
    public void aToothpickTakesOneLifeAndTheLastEndsTheGame() throws Exception {
        LevelCanvas level = Phone.startLevel(120, 40);
        Phone.set(level, "toothpickCount", Byte.valueOf((byte) 1));
        Toothpick toothpick = ((Toothpick[]) Phone.field(level, "toothpicks"))[0];
        // Lives go 3 and then 1. The hit with 1 life left is the last one and ends the game.
        for (int lives = 3; lives > 0; lives -= 2) {
            Phone.set(level, "lives", Byte.valueOf((byte) lives));
            // about the player on the bottom wall, until it steps onto the player's 2x2 cell
            for (int i = 0; Phone.number(level, "state") == 2; i++) {
                assertTrue(i < 4000);
                // i % 6 sweeps x 72..77 around the player's x of 75.
                toothpick.x = 72 + i % 6;
                toothpick.y = 177;
                Thread.sleep(5);
            }
            assertEquals(4, Phone.number(level, "state"));
            // A corner cell keeps the toothpick off the player after the respawn.
            toothpick.x = 149;
            toothpick.y = 1;
            if (lives == 3) {
                Phone.waitFor(level, "state", 2);
                // The wait runs past the 3 s of grace, so a repeated hit would show in the lives.
                Thread.sleep(3500);
                assertEquals(2, Phone.number(level, "lives"));
            }
        }
        Phone.waitFor(Phone.chix().gameOverForm);
        Phone.leave();
    }
}
