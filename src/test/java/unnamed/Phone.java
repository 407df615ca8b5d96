package unnamed;

import static org.junit.Assert.fail;

import chix.Chix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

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
        return Game.getInstance().menu;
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

    // the command of that label on the screen shown, as the soft keys give it
    static void choose(String label) throws Exception {
        for (Field f : Chix.class.getDeclaredFields()) {
            if (f.getType() == Command.class) {
                f.setAccessible(true);
                Command c = (Command) f.get(chix());
                if (c.getLabel().equals(label)) {
                    chix().commandAction(c, current());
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

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    // waits until a number field of o holds the value
    static void waitFor(Object o, String name, int value) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (((Number) field(o, name)).intValue() != value) {
            tick(end, name + " never became " + value + ", still " + field(o, name));
        }
    }

    // holds a game key (Canvas.UP...) on the level while the game's own thread moves the player,
    // until the player's x or y is the target
    static void hold(LevelCanvas level, int action, String axis, int target) throws Exception {
        PixelSprite player = (PixelSprite) field(level, "player");
        level.keyPressed(level.getKeyCode(action));
        long end = System.currentTimeMillis() + TIMEOUT;
        while ((axis.equals("x") ? player.x : player.y) != target) {
            tick(end, "the player never reached " + axis + " " + target + ", still at " + player.x + "," + player.y);
        }
        level.keyReleased(level.getKeyCode(action));
    }

    // the RGB of a pixel on the emulator's screen
    static int pixel(int x, int y) throws Exception {
        Object device = Display.class.getClassLoader().loadClass("org.microemu.device.DeviceFactory").getMethod("getDevice").invoke(null);
        Object display = call(device, "getDeviceDisplay");
        int[] rgb = new int[1];
        ((Image) call(display, "getDisplayImage")).getRGB(rgb, 0, 1, x, y, 1, 1);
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
