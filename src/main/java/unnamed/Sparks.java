package unnamed;

import com.nokia.mid.ui.DirectGraphics;

import java.util.Random;

/**
 * Particles burning along the trail. Each one is drawn as a single 444 pixel that fades into the
 * canvas pixel under it over its life, and is wiped with that canvas pixel before it moves.
 */
public class Sparks {

    private static final short COLOR = 0xFE0;

    protected Particle[] particles;
    protected Random rand = new Random();
    private int lifetime;
    // newest point added; -1 until then, and a particle whose life runs out finishes instead
    private int pointX = -1;
    private int pointY = -1;
    private short[] pixel = new short[1];

    public Sparks(int count, int lifetime) {
        this.particles = new Particle[count];
        this.lifetime = lifetime;
    }

    // the first point starts every particle, each one frame further into its life than the last
    public void add(int x, int y) {
        this.pointX = x;
        this.pointY = y;
        for (int i = 0; i < this.particles.length; i++) {
            if (this.particles[i] == null) {
                this.particles[i] = new Particle(x, y, this.lifetime, COLOR, this.rand);
                this.particles[i].life -= i % this.lifetime;
            }
        }
    }

    public void render(DirectGraphics dg, short[] canvasPixels) {
        for (int i = 0; i < this.particles.length; i++) {
            Particle p = this.particles[i];
            if (p == null || p.finished) {
                continue;
            }
            this.wipe(dg, canvasPixels, p);
            p.advance(this.pointX, this.pointY);
            if (!p.finished) {
                // elapsed life * fadeStep >> 4 runs from 0 to 15 over the life
                this.pixel[0] = Utils.blendColor(p.color, canvasPixels[p.x + p.y * 176], (p.lifetime - p.life) * p.fadeStep >> 4);
                dg.drawPixels(this.pixel, false, 0, 1, p.x, p.y, 1, 1, 0, DirectGraphics.TYPE_USHORT_444_RGB);
            }
        }
    }

    public void erase(DirectGraphics dg, short[] canvasPixels) {
        for (int i = 0; i < this.particles.length; i++) {
            if (this.particles[i] != null && !this.particles[i].finished) {
                this.wipe(dg, canvasPixels, this.particles[i]);
            }
        }
    }

    private void wipe(DirectGraphics dg, short[] canvasPixels, Particle p) {
        dg.drawPixels(canvasPixels, false, p.x + p.y * 176, 176, p.x, p.y, 1, 1, 0, DirectGraphics.TYPE_USHORT_444_RGB);
    }
}
