package unnamed;

import static org.junit.Assert.fail;

import chix.Chix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.nokia.mid.sound.Sound;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

/**
 * Test helper: the game that the emulator started, reached as a user reaches it, and its screen.
 * No lambdas: the emulator's class rewriter predates them.
 */
class Phone {

    private static final long TIMEOUT = 20000;

    // the MIDlet, once Game has loaded
    static Chix chix() throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (Game.getInstance() == null) {
            tick(end, "the game did not load");
        }
        return Game.getInstance().midlet;
    }

    static Displayable current() throws Exception {
        return Display.getDisplay(chix()).getCurrent();
    }

    // waits until the screen shown is the given one, or one of the given class
    static Displayable waitFor(Object screen) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (screen instanceof Class ? !((Class<?>) screen).isInstance(current()) : current() != screen) {
            tick(end, "never shown: " + screen + ", still " + current());
        }
        return current();
    }

    // once the screen is shown, the command of that label on it, as a soft key gives it
    static void choose(Displayable on, String label) throws Exception {
        waitFor(on);
        for (Field f : Chix.class.getDeclaredFields()) {
            if (f.getType() == Command.class) {
                f.setAccessible(true);
                Command c = (Command) f.get(chix());
                if (c.getLabel().equals(label)) {
                    chix().commandAction(c, on);
                    return;
                }
            }
        }
        fail("no command " + label);
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // a number field of o
    static int number(Object o, String name) throws Exception {
        return ((Number) field(o, name)).intValue();
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    // waits until a number field of o holds the value
    static void waitFor(Object o, String name, int value) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (number(o, name) != value) {
            tick(end, name + " never became " + value + ", still " + field(o, name));
        }
    }

    // holds a game key (Canvas.UP...) on the level while the game's own thread moves the player,
    // until the player's x or y is the target, or play stops
    static void hold(LevelCanvas level, int action, String axis, int target) throws Exception {
        PixelSprite player = (PixelSprite) field(level, "player");
        level.keyPressed(level.getKeyCode(action));
        long end = System.currentTimeMillis() + TIMEOUT;
        while ((axis.equals("x") ? player.x : player.y) != target && field(level, "state").equals(Byte.valueOf((byte) 2))) {
            tick(end, "the player never reached " + axis + " " + target + ", still at " + player.x + "," + player.y);
        }
        level.keyReleased(level.getKeyCode(action));
    }

    // Start Game on the menu, and the new level once it is up
    static LevelCanvas play() throws Exception {
        choose(chix().menu, "Start Game");
        return (LevelCanvas) waitFor(LevelCanvas.class);
    }

    // a new game with no toothpicks and the cube held still at board cell (x, y), once in play
    static LevelCanvas startLevel(int x, int y) throws Exception {
        LevelCanvas level = play();
        set(level, "toothpickCount", Byte.valueOf((byte) 0));
        Vec3 centre = (Vec3) field(field(level, "cursor"), "centre");
        centre.x = FixedMath.toFixed(1, x, 0);
        centre.y = FixedMath.toFixed(1, y, 0);
        centre.velX = 0;
        centre.velY = 0;
        waitFor(level, "state", 2);
        return level;
    }

    // from the start on the bottom wall: up, left and down to the wall again, around the cells
    // x 42..74, y 102..176
    static void cut(LevelCanvas level) throws Exception {
        hold(level, Canvas.UP, "y", 101);
        hold(level, Canvas.LEFT, "x", 41);
        hold(level, Canvas.DOWN, "y", 177);
    }

    // the right soft key, Game Over 3 s later, and back to the menu
    static void quit(LevelCanvas level) throws Exception {
        level.keyPressed(-7);
        level.keyReleased(-7);
        waitFor(chix().gameOverForm);
        leave();
    }

    // from Game Over through Ok, the name entry if the score made it, and the High Scores back
    // to the menu
    static void leave() throws Exception {
        Chix chix = chix();
        choose(chix.gameOverForm, "Ok");
        long end = System.currentTimeMillis() + TIMEOUT;
        while (current() != chix.highScoreForm && current() != chix.infoForm) {
            tick(end, "no name entry nor high scores");
        }
        if (current() == chix.highScoreForm) {
            choose(chix.highScoreForm, "Ok");
        }
        choose(chix.infoForm, "Back");
        waitFor(chix.menu);
    }

    // the text of the first item of a form
    static String text(Form form) {
        return ((StringItem) form.get(0)).getText();
    }

    // a Sound that counts what the game asks of it
    static class Speaker extends Sound {
        int plays;
        int stops;

        Speaker() {
            super(new byte[0], 5);
        }

        public void play(int loops) {
            this.plays++;
        }

        public void stop() {
            this.stops++;
        }
    }

    // the RGB of a pixel on the emulator's screen
    static int pixel(final int x, final int y) throws Exception {
        Object device = Display.class.getClassLoader().loadClass("org.microemu.device.DeviceFactory").getMethod("getDevice").invoke(null);
        final Image screen = (Image) call(call(device, "getDeviceDisplay"), "getDisplayImage");
        final int[] rgb = new int[2];
        // read in the thread that paints, between two paints
        Display.getDisplay(chix()).callSerially(new Runnable() {
            public void run() {
                screen.getRGB(rgb, 0, 1, x, y, 1, 1);
                rgb[1] = 1;
            }
        });
        long end = System.currentTimeMillis() + TIMEOUT;
        while (rgb[1] == 0) {
            tick(end, "the screen was not read");
        }
        return rgb[0] & 0xffffff;
    }

    private static Object call(Object o, String name) throws Exception {
        Method m = o.getClass().getMethod(name);
        m.setAccessible(true);
        return m.invoke(o);
    }

    private static void tick(long end, String failure) throws Exception {
        if (System.currentTimeMillis() > end) {
            fail(failure);
        }
        Thread.sleep(5);
    }
}
