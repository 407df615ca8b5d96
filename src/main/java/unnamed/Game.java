package unnamed;

import chix.Chix;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Resources shared by the menu and the levels: images, off-screen buffers, font and sounds. They
 * are loaded once in init, and then the last splash screen gives way to the menu.
 */
public class Game {

    private static Game instance;

    // file names of images[]; 6 and 7 are not used
    private static final String[] IMAGE_NAMES = {"title", "play", "life", "menu", "exit", "paused", null, null, "tooth1", "tooth2", "tooth3"};

    public Image[] images = new Image[IMAGE_NAMES.length];
    // the player's sheet, and the Graphics of the same sheet drawn over black
    public Image[] sheets = new Image[1];
    public Graphics[] sheetGraphics = new Graphics[1];
    // the board buffer, 176x208, as Graphics and as DirectGraphics
    public Graphics bufferGraphics;
    public DirectGraphics bufferDirectGraphics;
    // the buffer the level backdrops are read back from
    public Graphics canvasGraphics;
    public DirectGraphics canvasDirectGraphics;
    // backdrops 1.jpg to 4.jpg
    public int levelCount = 4;
    public Font font;
    public boolean soundOn = true;
    public Sound cutSound;
    public Sound winSound;
    public Sound alarmSound;
    public Chix midlet;

    private Game(Chix midlet) {
        this.midlet = midlet;
        try {
            for (int i = 0; i < IMAGE_NAMES.length; i++) {
                if (IMAGE_NAMES[i] != null) {
                    this.images[i] = Image.createImage("/chix/res/" + IMAGE_NAMES[i] + ".png");
                }
            }
            this.sheets[0] = Image.createImage("/chix/res/player.png");
            Image sheet = Image.createImage(this.sheets[0].getWidth(), this.sheets[0].getHeight());
            this.sheetGraphics[0] = sheet.getGraphics();
            this.sheetGraphics[0].setColor(0);
            this.sheetGraphics[0].fillRect(0, 0, sheet.getWidth(), sheet.getHeight());
            this.sheetGraphics[0].drawImage(this.sheets[0], 0, 0, Graphics.TOP | Graphics.LEFT);

            this.bufferGraphics = Image.createImage(176, 208).getGraphics();
            this.bufferDirectGraphics = DirectUtils.getDirectGraphics(this.bufferGraphics);
            this.canvasGraphics = Image.createImage(176, 208).getGraphics();
            this.canvasDirectGraphics = DirectUtils.getDirectGraphics(this.canvasGraphics);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.cutSound = Utils.loadSound("cut");
        this.winSound = Utils.loadSound("win");
        this.alarmSound = Utils.loadSound("alarm");
    }

    // loads the resources, then lets the splash screen that was handed in give way to the menu
    public static void init(Chix midlet, SplashScreen splash) {
        instance = new Game(midlet);
        splash.skip();
    }

    public static Game getInstance() {
        return instance;
    }

    public void stopSound() {
        this.cutSound.stop();
        this.winSound.stop();
        this.alarmSound.stop();
    }

    public void shutdown() {
        stopSound();
        this.images = null;
        this.sheets = null;
        this.sheetGraphics = null;
        this.bufferGraphics = null;
        this.bufferDirectGraphics = null;
        this.canvasGraphics = null;
        this.canvasDirectGraphics = null;
        this.cutSound = null;
        this.winSound = null;
        this.alarmSound = null;
        instance = null;
        System.gc();
    }
}
