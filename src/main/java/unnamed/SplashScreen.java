package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * One screen in a chain. It shows an image, then hands the display to the next screen, or to the
 * game canvas when there is none.
 */
public class SplashScreen extends Canvas {

    private Image splash;
    private Timer timer;
    private TimerTask task;
    private int color;
    private SplashScreen next;
    private int delayMs;
    private Display display;
    private GameCanvas game;
    private boolean started;
    private boolean skipped;

    public SplashScreen(MIDlet midlet, String name, int delay, int color, SplashScreen next, GameCanvas game) {
        this.display = Display.getDisplay(midlet);
        try {
            this.splash = Image.createImage("/chix/res/" + name);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        this.color = color;
        this.next = next;
        this.game = game;
        this.delayMs = delay;
        // After switching, clear drops the image, timer and task, so a screen runs its task once.
        this.task = new TimerTask() {

            public void run() {
                if (next != null) {
                    display.setCurrent(next);
                    next.start();
                    clear();
                } else {
                    display.setCurrent(game);
                    clear();
                }
            }
        };
    }

    public synchronized void start() {
        this.started = true;
        // With no image, the screen moves on at once.
        if (this.splash == null) {
            this.task.run();
        }
        // Only screens with a next one get a timer. The last one stays up until skip is called,
        // or for its delay when skip came before it was shown.
        else if (this.next != null || this.skipped) {
            this.timer = new Timer();
            this.timer.schedule(this.task, this.delayMs);
        }
    }

    public synchronized void skip() {
        this.skipped = true;
        // A screen that has already moved on has no task left.
        if (this.started && this.task != null) {
            this.task.run();
        }
    }

    public void paint(Graphics g) {
        g.setColor(this.color);
        g.fillRect(0, 0, 176, 144);
        g.drawImage(this.splash, 88, 77, Graphics.VCENTER | Graphics.HCENTER);
    }

    public void clear() {
        this.splash = null;
        // a screen moved on by skip has its timer still pending: it must not run the task again
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
        this.task = null;
    }

    public boolean hasImage() {
        if (this.splash == null) {
            return false;
        }
        return true;
    }
}
