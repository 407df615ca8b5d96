/*
 * Static helpers for a row-major byte board, 4444 colours and sounds. isSurrounded tests a cell's
 * eight neighbours. averageColor and blendColor mix two colours field by field. loadSound reads a
 * WAV resource into a Nokia Sound.
 */
package unnamed;

import com.nokia.mid.sound.Sound;

import java.io.InputStream;

public class Utils {

    // true when all eight neighbours are non-zero, or when they lie outside the array
    public static boolean isSurrounded(byte[] array, int x, int y) {
        try {
            int base = x + LevelCanvas.BOARD_W * y;
            // Offsets of ±1, ±BOARD_W, and their combinations, reach the eight cells around base.
            if (array[base - 1] != 0 && array[base + 1] != 0 && array[base - LevelCanvas.BOARD_W] != 0 && array[base + LevelCanvas.BOARD_W] != 0
                    && array[base - 1 - LevelCanvas.BOARD_W] != 0 && array[base + 1 + LevelCanvas.BOARD_W] != 0 && array[base + 1 - LevelCanvas.BOARD_W] != 0 && array[base - 1 + LevelCanvas.BOARD_W] != 0) {
                return true;
            }
        } catch (Exception ex) {
            // Any index outside the array counts as surrounded. For example, a cell on row 0 makes
            // base - BOARD_W negative.
            return true;
        }

        return false;
    }

    //average color of two 4444 colors
    public static short averageColor(short src, short dest) {
        // The upper byte, alpha and red together, is averaged as one 8-bit value, while green and
        // blue are averaged as nibbles. For example, blue 0x4 and 0x8 give 0x6.
        return (short) (((((dest >> 8) & 0xff) + ((src >> 8) & 0xff)) / 2) << 8 | ((((dest >> 4) & 0xf) + ((src >> 4) & 0xf)) / 2) << 4 | ((dest & 0xf) + (src & 0xf)) / 2);
    }

    //blend color of two 4444 colors by t amount
    public static short blendColor(short src, short dest, int t) {
        // t runs 0..15 and the weights t and tinv always sum to 15, then >> 4 divides by 16. For
        // example, dest blue 0xF, src 0 and t 15 give 225 >> 4 = 14.
        int tinv = 0xf - t;

        return (short) (((((dest >> 8) & 0xff) * t + ((src >> 8) & 0xff) * tinv) >> 4) << 8 | ((((dest >> 4) & 0xf) * t + ((src >> 4) & 0xf) * tinv) >> 4) << 4 | ((dest & 0xf) * t + (src & 0xf) * tinv) >> 4);
    }

    public static Sound loadSound(String name) {
        Sound sound = null;
        try {
            InputStream it;

            byte[] buffer;
            int count;
            int total;
            // At most 40000 bytes of the resource are read.
            buffer = new byte[40000];

            it = buffer.getClass().getResourceAsStream("/chix/res/" + name + ".wav");
            total = 0;
            do {
                count = it.read(buffer, total, buffer.length - total);
                total += count;
            } while (count != -1 && total < buffer.length);

            sound = new Sound(buffer, 5); // WAV format
            sound.init(buffer, 5);
            it.close();

            it = null;
            buffer = null;

            System.gc();
        } catch (Exception ex) {
            // On any failure the method returns null, or a Sound that was created before the
            // failure.
            System.out.println("get wav error " + ex.toString());
        }
        return sound;
    }
}
