/*
 * Holds a position and a velocity as 16.16 fixed-point longs, plus an index, a counter and a kind
 * byte. The constructor converts each integer coordinate with FixedMath.toFixed, passing magnitude
 * and sign separately.
 */
package unnamed;

// 3d point and vector class
public class Vec3 {

    public long x;
    public long y;
    public long z;
    public long velX;
    public long velY;
    public long velZ;
    public int index;
    public int count;
    public byte kind;

    public Vec3(int x, int y, int z, byte kind) {

        // For example, x = -3 becomes toFixed(-1, 3, 0), which gives -(3 << 16) = -196608.
        if (x < 0) {
            this.x = FixedMath.toFixed(-1, -x, 0);
        } else {
            this.x = FixedMath.toFixed(1, x, 0);
        }
        if (y < 0) {
            this.y = FixedMath.toFixed(-1, -y, 0);
        } else {
            this.y = FixedMath.toFixed(1, y, 0);
        }
        if (z < 0) {
            this.z = FixedMath.toFixed(-1, -z, 0);
        } else {
            this.z = FixedMath.toFixed(1, z, 0);
        }
        this.kind = kind;
        this.count = 0;
        this.index = 0;
    }
}
