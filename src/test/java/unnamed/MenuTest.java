/*
 * Walks the menu as soft keys do. Help and Credits open the info form with their text, and a fresh
 * store's High Scores lists ten empty ranks. The sound option decides whether quitting a level
 * plays the alarm.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import chix.Chix;

import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class MenuTest {

    @Test
    public void helpAndCreditsShowTheirTextAndBackReturns() throws Exception {
        Chix chix = Phone.chix();
        Phone.choose(chix.menu, "Help");
        Phone.waitFor(chix.infoForm);
        assertEquals("Help", chix.infoForm.getTitle());
        // An index above 0 means the phrase is present, though not at the very start.
        assertTrue(Phone.text(chix.infoForm).indexOf("the vector cube may not touch your trail") > 0);
        Phone.choose(chix.infoForm, "Back");
        Phone.choose(chix.menu, "Credits");
        Phone.waitFor(chix.infoForm);
        assertEquals("About", chix.infoForm.getTitle());
        assertEquals(1, chix.infoForm.size());
        assertTrue(Phone.text(chix.infoForm).indexOf("Graphics:") > 0);
        Phone.choose(chix.infoForm, "Back");
        Phone.waitFor(chix.menu);
    }

    @Test
    public void highScoresOfANewStoreAreTenNoOnes() throws Exception {
        Chix chix = Phone.chix();
        Phone.choose(chix.menu, "High Scores");
        Phone.waitFor(chix.infoForm);
        assertEquals("High Scores", chix.infoForm.getTitle());
        // The ranks are three characters wide, so 1..9 carry a leading space.
        String[] ranks = {" 1.", " 2.", " 3.", " 4.", " 5.", " 6.", " 7.", " 8.", " 9.", "10."};
        String expected = "";
        for (int i = 0; i < ranks.length; i++) {
            expected += (i > 0 ? "\n" : "") + ranks[i] + " No one - 0";
        }
        assertEquals(expected, Phone.text(chix.infoForm));
        Phone.choose(chix.infoForm, "Back");
    }

    @Test
    public void soundOffIsSilentAndSoundOnPlays() throws Exception {
        Phone.Speaker speaker = new Phone.Speaker();
        // Choice 1 runs first and 0 second; the assertion shows that 1 is sound off and 0 is sound
        // on.
        for (int choice = 1; choice >= 0; choice--) {
            Chix chix = Phone.chix();
            Phone.choose(chix.menu, "Options");
            Phone.waitFor(chix.optionsForm);
            ((ChoiceGroup) chix.optionsForm.get(1)).setSelectedIndex(choice, true);
            Phone.choose(chix.optionsForm, "Ok");
            // The speaker is set after Ok, so the level's quit sounds through it.
            Game.getInstance().alarmSound = speaker;
            // quitting sounds the alarm
            Phone.quit(Phone.play());
            // One speaker serves both passes; the off pass leaves it at 0, so a count of 1 is the
            // on pass's own play.
            assertEquals(choice == 1 ? 0 : 1, speaker.plays);
        }
    }
}
