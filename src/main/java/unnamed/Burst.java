package unnamed;

import com.nokia.mid.ui.DirectGraphics;

/**
 * The player's death: every opaque pixel of its current frame flies out as a particle and fades
 * away. Particles are never restarted, so the burst ends.
 */
public class Burst extends Sparks {

    private static final int LIFETIME = 20;

    public Burst(PixelSprite player) {
        super(player.getWidth() * player.getHeight(), LIFETIME);
        short[] frame = player.getFramePixels();
        for (int i = 0; i < frame.length; i++) {
            // 4444 ARGB: a pixel with alpha 0 is transparent; the colour is kept as 444
            if ((frame[i] & 0xf000) != 0) {
                this.particles[i] = new Particle(player.getX() + i % player.getWidth(), player.getY() + i / player.getWidth(), LIFETIME, (short) (frame[i] & 0xfff), this.rand);
            }
        }
    }

    public boolean isDone() {
        for (int i = 0; i < this.particles.length; i++) {
            if (this.particles[i] != null && !this.particles[i].finished) {
                return false;
            }
        }
        return true;
    }

    public void finish(DirectGraphics dg, short[] canvasPixels) {
        this.erase(dg, canvasPixels);
    }
}
