/*
 * Plays the last level to the end through the emulator: one cut from the bottom wall wins it, then
 * the test goes through the won form, name entry and the high scores, and checks the stored level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chix.Chix;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class AfterGameTest {

    @Test
    public void winningTheFortiethLevelLeadsToNameEntryAndTheScores() throws Exception {
        Chix chix = Phone.chix();
        LevelCanvas level = Phone.startLevel(60, 150);
        // Levels count from 0, so 39 is the fortieth; the byte field only accepts a boxed Byte by
        // reflection.
        Phone.set(level, "level", Byte.valueOf((byte) 39));
        Phone.cut(level);
        Phone.waitFor(level, "state", 6);
        level.keyPressed(level.getKeyCode(Canvas.FIRE));
        Phone.waitFor(chix.wonForm);
        int score = Phone.number(level, "score");
        assertEquals(score, chix.score);
        Phone.choose(chix.wonForm, "Ok");
        Phone.waitFor(chix.highScoreForm);
        assertEquals("", chix.nameField.getString());
        chix.nameField.setString("ANNA");
        Phone.choose(chix.highScoreForm, "Ok");
        Phone.waitFor(chix.infoForm);
        // The new name ranks first, ahead of the empty ranks.
        assertTrue(Phone.text(chix.infoForm).startsWith(" 1. ANNA - " + score + "\n 2. No one - 0"));
        ScoreStore store = new ScoreStore();
        assertEquals(39, store.getStoredLevel());
        store.close();
    }
}
