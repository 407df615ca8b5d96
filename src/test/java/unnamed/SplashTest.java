package unnamed;

import static org.junit.Assert.assertTrue;

import chix.Chix;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class SplashTest {

    @Test
    public void theIntroGivesWayToTheMenuAfterTheLogoEndsFirstOrWithoutItsImage() throws Exception {
        Chix chix = Phone.chix();
        Phone.waitFor(chix.menu);
        String[] intros = {"cherry.jpg", "missing.jpg"};
        for (int i = 0; i < intros.length; i++) {
            SplashScreen intro = new SplashScreen(chix, intros[i], 3000, 0xffffff, null, chix.menu);
            SplashScreen logo = new SplashScreen(chix, "logo.png", 100, 0xffffff, intro, null);
            chix.showScreen(logo);
            logo.start();
            // the loading ends after the logo: the intro stays up until then
            Phone.waitFor(intros[i].equals("cherry.jpg") ? (Object) intro : chix.menu);
            Thread.sleep(300);
            assertTrue(Phone.current() == (intro.hasImage() ? (Object) intro : chix.menu));
            intro.skip();
            Phone.waitFor(chix.menu);
        }
        // a logo skipped before its time moves on once: its timer does not bring the intro back
        SplashScreen intro = new SplashScreen(chix, "cherry.jpg", 3000, 0xffffff, null, chix.menu);
        SplashScreen logo = new SplashScreen(chix, "logo.png", 100, 0xffffff, intro, null);
        logo.start();
        logo.skip();
        intro.skip();
        Thread.sleep(300);
        assertTrue(Phone.current() == chix.menu);
    }
}
