/*
 * Checks that Exit on the menu stops the sounds and drops the game's resources and the MIDlet's
 * screens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import chix.Chix;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class ExitTest {

    @Test
    public void exitStopsTheSoundsAndEndsTheMIDlet() throws Exception {
        Chix chix = Phone.chix();
        Game game = Game.getInstance();
        Phone.Speaker speaker = new Phone.Speaker();
        // A counting Speaker stands in for the win sound, so its single stop shows that stopSound
        // ran.
        game.winSound = speaker;
        Phone.choose(chix.menu, "Exit");
        assertEquals(1, speaker.stops);
        assertNull(game.images);
        assertNull(game.bufferGraphics);
        assertNull(chix.menu);
        assertNull(chix.infoForm);
    }
}
