/*
 * A sprite that walks one cell per move call over a row-major byte map of width
 * LevelCanvas.BOARD_W, where cells holding 1 are the ones it aims to step onto. Its direction is
 * always purely horizontal or purely vertical. When the cell ahead is past the border, not 1, or
 * fully surrounded, move tries a perpendicular direction, then its reverse. After that, it lets
 * pickDirection draw random directions until the cell ahead is 1. The constructor places the
 * sprite and draws a first direction.
 */
package unnamed;

import java.util.Random;

public class Toothpick extends ImageSprite {

    private int dirX;
    private int dirY;
    private byte level;

    public Toothpick(int x, int y, byte level) {
        // The first argument grows with the level: level 1 passes 8, level 2 passes 9.
        super(8 + level - 1, (byte) 12, (byte) 12, 0, 0, (byte) 6, (byte) 11, (byte) 1);
        this.setFrameRange((byte) 0, (byte) 15);
        this.level = level;
        this.x = x;
        this.y = y;
        this.pickDirection();
    }

    // choose a random horizontal or vertical direction
    private void pickDirection() {
        try {
            Random rand = new Random();

            // Horizontal is chosen when x is neither 0 nor 150, and either the coin flip gives 1
            // or y sits on row 0 or 178. Every other case goes vertical.
            if ((this.x != 0) && (this.x != 150) && ((Math.abs(rand.nextInt() % 2) == 1) || (this.y == 0) || (this.y == 178))) {
                // Without abs, nextInt() % 2 yields -1, 0 or 1. For example, a fresh dirX of 0
                // becomes -1 when the draw is 0, and 1 otherwise.
                if (this.dirX == rand.nextInt() % 2) {
                    this.dirX = -1;
                } else {
                    this.dirX = 1;
                }
                this.dirY = 0;
            } else {
                this.dirX = 0;
                // With abs the draw is 0 or 1, so a current dirY of 0 or 1 can flip to -1, while a
                // current -1 always becomes 1.
                if (this.dirY == Math.abs(rand.nextInt() % 2)) {
                    this.dirY = -1;
                } else {
                    this.dirY = 1;
                }
            }
        } catch (Exception ex) {
            System.out.println("pick: " + ex.toString());
        }
    }

    public void move(byte[] map) {
        try {
            int olddirX = this.dirX; //saved values before change
            int olddirY = this.dirY;
            // Row-major index of the cell one step ahead in the current direction, taken before
            // any change below.
            int offset = this.x + this.dirX + (this.y + this.dirY) * LevelCanvas.BOARD_W; //position offset in screen array

            // A cell with all eight neighbours non-zero, which includes cells at the array edge,
            // is handled separately.
            if (Utils.isSurrounded(map, this.x, this.y)) //if all eight neighbours are filled
            {
                //attempt only one perpendicular direction, and if not possible, attempt the reverse
                if (this.dirX != 0) {
                    this.dirX = 0;
                    this.dirY = 1;
                    // Downward is dropped when the cell below is not 1 or y is already 177, the
                    // bottom limit also used by borderpos.
                    if ((map[this.x + this.dirX + (this.y + this.dirY) * LevelCanvas.BOARD_W] != 1) || (this.y == 177)) {
                        this.dirY = -1;
                    }
                } else {
                    this.dirY = 0;
                    this.dirX = 1;
                    // Rightward is dropped at x 149, the right limit also used by borderpos.
                    if ((map[this.x + this.dirX + (this.y + this.dirY) * LevelCanvas.BOARD_W] != 1) || (this.x == 149)) {
                        this.dirX = -1;
                    }
                }
                //new position still not valid or beyond the top or left limit: keep the old direction
                if ((map[this.x + this.dirX + (this.y + this.dirY) * LevelCanvas.BOARD_W] != 1)
                        || ((this.x + this.dirX < 1) || (this.y + this.dirY < 1))
                        )
                {
                    this.dirX = olddirX;
                    this.dirY = olddirY;
                }
                // The step is taken with whichever direction survived, old or new.
                this.x += this.dirX;
                this.y += this.dirY;

                // Returning here means the random retry loop below is not run for this case.
                return;
            }

            // borderpos is 1 when the next cell falls outside x 1..149 or y 1..177. For example, x
            // 149 moving right gives 150, which sets it to 1.
            int borderpos = (((this.x + this.dirX) < 1) || ((this.x + this.dirX) > 149) || ((this.y + this.dirY) < 1) || ((this.y + this.dirY) > 177)) ? 1 : 0;
            if ((borderpos != 0) || (map[offset] != 1) || Utils.isSurrounded(map, this.x + this.dirX, this.y + this.dirY)) { //new position is not good

                //try a perpendicular direction, then its reverse
                if (this.dirX != 0) {
                    this.dirX = 0;
                    this.dirY = 1;
                    if ((map[this.x + this.dirX + (this.y + this.dirY) * LevelCanvas.BOARD_W] != 1) || Utils.isSurrounded(map, this.x + this.dirX, this.y + this.dirY)) {
                        // The cell below is unusable, so the sprite tries upward instead.
                        this.dirY = -this.dirY;
                    }
                } else {
                    this.dirY = 0;
                    this.dirX = 1;
                    if ((map[this.x + this.dirX + (this.y + this.dirY) * LevelCanvas.BOARD_W] != 1) || Utils.isSurrounded(map, this.x + this.dirX, this.y + this.dirY)) {
                        this.dirX = -this.dirX;
                    }
                }
                //new position would be surrounded: keep the old direction
                if ((borderpos == 0) && Utils.isSurrounded(map, this.x + this.dirX, this.y + this.dirY)) {
                    this.dirX = olddirX;
                    this.dirY = olddirY;

                }
            }
            // The direction may have changed above, so the target index must be recomputed before
            // the loop tests it.
            offset = this.x + this.dirX + (this.y + this.dirY) * LevelCanvas.BOARD_W;
            //pick new directions until the next position is valid
            while ((map[offset] != 1)) {
                System.out.println("move tooth pick before   offset = " + offset + " x,y = " + this.x + "," + this.y + " dirX,Y = " + this.dirX + "," + this.dirY);
                // Each retry re-randomizes from the current direction, and the loop only ends once
                // the cell ahead holds 1.
                this.pickDirection();
                offset = this.x + this.dirX + (this.y + this.dirY) * LevelCanvas.BOARD_W;
            }
            this.x += this.dirX;
            this.y += this.dirY;
        } catch (Exception ex) {
        // Any exception, such as a map index out of range, is printed and that step is abandoned
        // without moving.
        System.out.println("============= move: " + ex.toString() + " at " + this.x + "," + this.y + " and dir " + this.dirX + "," + this.dirY);
        }

    }

    public byte getLevel() {
        return this.level;
    }

    public void stop() {
        super.stop();
    }
}
