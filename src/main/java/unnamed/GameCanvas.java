/*
 * Draws the first image held by the Game singleton at the origin, and asks for a repaint when
 * hidden.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas {

    public GameCanvas() {
        super();
    }

    public void paint(Graphics graphics) {
        graphics.drawImage(Game.getInstance().images[0], 0, 0, 0);
    }

    public void hideNotify() {
        super.hideNotify();
        repaint();
    }
}
