package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The vector cube. It roams the free area of the board, bouncing off walls and claimed cells, and
 * records a hit when the square of cells it takes holds a trail cell; isTrapped reports it while
 * the board still holds that trail.
 */
public class Cursor {

    // half edge of the cube in pixels; turned any way it stays within REACH of its centre
    private static final int HALF_EDGE = 4;
    // the cube takes the cells up to REACH away from its centre, a 15x15 square
    private static final int REACH = 7;
    private static final int COLOR = 0xFF2020;
    // sine of 0 to 90 degrees in 16 steps, 16.16 fixed point; a full turn is 64 steps
    private static final int[] SINE = {
        0, 6424, 12785, 19024, 25080, 30893, 36410, 41576, 46341, 50660, 54491, 57798, 60547, 62714, 64277, 65220, 65536
    };

    // screen box of the cube as last drawn: top-left x, y and bottom-right targetX, targetY
    public int x;
    public int y;
    public int targetX;
    public int targetY;

    private byte[] cells;
    // centre in board cells, with its velocity per frame
    private Vec3 centre;
    private Vec3[] corners = new Vec3[8];
    private int turnX;
    private int turnY;
    private boolean held;
    private boolean trapped;

    public Cursor() {
        // corner i has bit 0 for x, bit 1 for y and bit 2 for z
        for (int i = 0; i < 8; i++) {
            this.corners[i] = new Vec3((i & 1) == 0 ? -HALF_EDGE : HALF_EDGE, (i & 2) == 0 ? -HALF_EDGE : HALF_EDGE, (i & 4) == 0 ? -HALF_EDGE : HALF_EDGE, (byte) 0);
        }
    }

    public void bindCells(byte[] cells) {
        this.cells = cells;
    }

    // a random start place in the free area, and a speed of 3/4 cell a frame that grows with the level
    public void setLevel(byte level) {
        Random rand = new Random();
        int cx;
        int cy;
        do {
            cx = Math.abs(rand.nextInt() % LevelCanvas.BOARD_W);
            cy = Math.abs(rand.nextInt() % LevelCanvas.BOARD_H);
        } while (!this.fits(cx, cy));
        this.centre = new Vec3(cx, cy, 0, (byte) 0);
        long speed = FixedMath.toFixed(1, 3 + level / 4, 0) / 4;
        this.centre.velX = (rand.nextInt() & 1) == 0 ? speed : -speed;
        // the vertical speed is a random half to whole of it, so the paths differ
        this.centre.velY = FixedMath.multiply(speed, FixedMath.toFixed((rand.nextInt() & 1) == 0 ? 1 : -1, 0, 5000 + Math.abs(rand.nextInt() % 5000)));
    }

    // the cube moves in play only: true holds it in place
    public void setActive(byte[] cells, boolean b) {
        this.held = b;
    }

    public void draw(Graphics g, byte[] cells) {
        if (!this.held) {
            this.move();
            this.turnX += 1;
            this.turnY += 2;
            if (this.touches(this.getX(), this.getY(), LevelCanvas.CELL_TRAIL)) {
                this.trapped = true;
            }
        }
        int[] sx = new int[8];
        int[] sy = new int[8];
        this.x = 176;
        this.y = 208;
        this.targetX = 0;
        this.targetY = 0;
        long sinY = sin(this.turnY);
        long cosY = cos(this.turnY);
        long sinX = sin(this.turnX);
        long cosX = cos(this.turnX);
        for (int i = 0; i < 8; i++) {
            Vec3 c = this.corners[i];
            // turn about the y axis, then about the x axis, and drop z
            long rx = FixedMath.multiply(c.x, cosY) + FixedMath.multiply(c.z, sinY);
            long rz = FixedMath.multiply(c.z, cosY) - FixedMath.multiply(c.x, sinY);
            long ry = FixedMath.multiply(c.y, cosX) - FixedMath.multiply(rz, sinX);
            sx[i] = LevelCanvas.BOARD_X + FixedMath.toInt(this.centre.x + rx);
            sy[i] = LevelCanvas.BOARD_Y + FixedMath.toInt(this.centre.y + ry);
            this.x = Math.min(this.x, sx[i]);
            this.y = Math.min(this.y, sy[i]);
            this.targetX = Math.max(this.targetX, sx[i]);
            this.targetY = Math.max(this.targetY, sy[i]);
        }
        g.setColor(COLOR);
        // an edge joins two corners that differ in one bit
        for (int i = 0; i < 8; i++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((i & bit) == 0) {
                    g.drawLine(sx[i], sy[i], sx[i | bit], sy[i | bit]);
                }
            }
        }
    }

    // whether the cube hit the trail since the last call, and the board still holds trail under it:
    // a hit on a trail that a respawn has cleared since is dropped
    public boolean isTrapped() {
        boolean hit = this.trapped && this.touches(this.getX(), this.getY(), LevelCanvas.CELL_TRAIL);
        this.trapped = false;
        return hit;
    }

    public int getX() {
        return FixedMath.toInt(this.centre.x);
    }

    public int getY() {
        return FixedMath.toInt(this.centre.y);
    }

    // each axis in turn, bouncing when a cell on the way does not fit
    private void move() {
        long nx = this.centre.x + this.centre.velX;
        if (this.clear(this.getX(), this.getY(), FixedMath.toInt(nx), this.getY())) {
            this.centre.x = nx;
        } else {
            this.centre.velX = -this.centre.velX;
        }
        long ny = this.centre.y + this.centre.velY;
        if (this.clear(this.getX(), this.getY(), this.getX(), FixedMath.toInt(ny))) {
            this.centre.y = ny;
        } else {
            this.centre.velY = -this.centre.velY;
        }
    }

    // one cell at a time, so that no wall is jumped over
    private boolean clear(int fromX, int fromY, int toX, int toY) {
        while (fromX != toX || fromY != toY) {
            fromX += (toX > fromX ? 1 : 0) - (toX < fromX ? 1 : 0);
            fromY += (toY > fromY ? 1 : 0) - (toY < fromY ? 1 : 0);
            if (!this.fits(fromX, fromY)) {
                return false;
            }
        }
        return true;
    }

    // the cube fits where its square holds free and trail cells only
    private boolean fits(int cx, int cy) {
        if (cx < REACH || cy < REACH || cx >= LevelCanvas.BOARD_W - REACH || cy >= LevelCanvas.BOARD_H - REACH) {
            return false;
        }
        return !this.touches(cx, cy, LevelCanvas.CELL_WALL) && !this.touches(cx, cy, LevelCanvas.CELL_FILLED);
    }

    private boolean touches(int cx, int cy, byte cell) {
        for (int j = cy - REACH; j <= cy + REACH; j++) {
            for (int i = cx - REACH; i <= cx + REACH; i++) {
                if (this.cells[i + j * LevelCanvas.BOARD_W] == cell) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long sin(int turn) {
        turn &= 63;
        if (turn < 16) {
            return SINE[turn];
        }
        if (turn < 32) {
            return SINE[32 - turn];
        }
        return -sin(turn - 32);
    }

    private static long cos(int turn) {
        return sin(turn + 16);
    }
}
