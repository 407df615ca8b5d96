package unnamed;

import java.util.Random;

// particle in particle systems
public class Particle {

    public int x;
    public int y;
    // fractional parts of velocity, in tenths
    private int remX;
    private int remY;
    private int velX;
    private int velY;
    private int carryX;
    private int carryY;
    public int life;
    public int lifetime;
    public int fadeStep;
    public boolean finished;
    public short color;
    public short tint;

    // particle constructor
    public Particle(int xInit, int yInit, int lifetimeInit, short colorInit, Random rand) {
        this.x = xInit;
        this.y = yInit;
        this.carryY = 0;
        this.carryX = 0;
        this.lifetime = lifetimeInit;
        this.life = this.lifetime;
        this.randomize(rand);
        // A lifetime of 0 throws ArithmeticException, and one over 255 gives 0. A lifetime of 10
        // gives a step of 25.
        this.fadeStep = 255 / this.lifetime;
        this.finished = false;
        this.color = colorInit;
    }

    public void randomize(Random rand) {
        // Velocity is drawn in tenths of a pixel, -15..14, then split into whole pixels and a
        // remainder. % keeps the sign, so -13 gives velX -1 and remX -3.
        this.velX = Math.abs(rand.nextInt() % 30) - 15;
        this.velY = Math.abs(rand.nextInt() % 30) - 15;
        this.remX = this.velX % 10;
        this.remY = this.velY % 10;
        this.velX /= 10;
        this.velY /= 10;
    }

    // advance along direction; when life runs out, restart at the given point, or finish if x is -1
    public void advance(int x, int y) {
        // advance world position
        this.x += this.velX;
        this.y += this.velY;

        // advance remainders and carry
        this.carryX += this.remX;
        // carry changed for whole moves?
        if (this.carryX > 9) {
            // yes, adjust
            this.carryX -= 10;
            // Moving forward, carryX stays 0..9. Each time it passes 9, one extra pixel is added.
            ++this.x;
        } else if (this.carryX < 0) {
            this.carryX += 10;
            --this.x;
        }

        this.carryY += this.remY;
        // carry changed for whole moves?
        if (this.carryY > 9) {
            // yes, adjust
            this.carryY -= 10;
            ++this.y;
        } else if (this.carryY < 0) {
            this.carryY += 10;
            --this.y;
        }

        // Leaving the 176 by 208 area ends life at once.
        if ((this.x < 0) || (this.x >= 176) || (this.y < 0) || (this.y >= 208)) {
            this.life = 0;
        } else {
            // decrease life and kill when reaching zero
            --this.life;
        }
        if (this.life <= 0) {
            // An x of -1 means do not restart, and y is then ignored.
            if (x != -1) {
                // move to position and reset velocity
                this.x = x;
                this.y = y;
                this.randomize(new Random());
                this.life = this.lifetime;
            } else {
                this.finished = true;
            }
        }
    }

    // advance without restarting
    public void tick() {
        this.advance(-1, -1);
    }
}
