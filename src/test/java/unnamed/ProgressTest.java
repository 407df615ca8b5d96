/*
 * Drives the game on the emulator to check level choice. With nothing saved, choosing Level shows
 * an info form. After winning the first level and quitting on the next, the level form's gauge
 * offers that level. Values written straight to the score store show when the form is reopened,
 * and choosing 0 starts play at level 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chix.Chix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Gauge;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class ProgressTest {

    @Test
    public void levelChoiceOpensWithASavedLevelAndStartsThere() throws Exception {
        Chix chix = Phone.chix();
        Phone.choose(chix.menu, "Level");
        Phone.waitFor(chix.infoForm);
        assertTrue(Phone.text(chix.infoForm).indexOf("You must begin at the first level") >= 0);
        Phone.choose(chix.infoForm, "Back");

        // win level 0, reach level 1 and quit there: level 1 is saved
        LevelCanvas level = Phone.startLevel(60, 150);
        Phone.cut(level);
        // The fire key is sent only once the level's state field is 6.
        Phone.waitFor(level, "state", 6);
        level.keyPressed(level.getKeyCode(Canvas.FIRE));
        level.keyReleased(level.getKeyCode(Canvas.FIRE));
        Phone.quit(level);

        Phone.choose(chix.menu, "Level");
        Phone.waitFor(chix.levelForm);
        // The gauge is the form's second item.
        Gauge gauge = (Gauge) chix.levelForm.get(1);
        assertEquals(1, gauge.getMaxValue());
        assertEquals(1, gauge.getValue());
        // a saved level above the gauge's maximum so far is shown as it is
        ScoreStore store = new ScoreStore();
        store.storeLevel((byte) 15);
        store.writeRecord(22, "12");
        store.close();
        Phone.choose(chix.levelForm, "Ok");
        Phone.choose(chix.menu, "Level");
        Phone.waitFor(chix.levelForm);
        // The reopened form shows 12, the value written to record 22.
        assertEquals(12, gauge.getValue());
        gauge.setValue(0);
        Phone.choose(chix.levelForm, "Ok");
        assertEquals(0, Phone.number(Phone.play(), "level"));
    }
}
