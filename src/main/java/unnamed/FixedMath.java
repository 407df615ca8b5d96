package unnamed;

// fixed point number manipulation
public class FixedMath {

    /**
     * 16.16 format: 1.0 is 65536.
     */
    private static final byte SHIFT_BITS = 16;

    // creates fixed point number: number(param 2).number(param 3), with sign param 1
    static public long toFixed(int sign, int integer, int decimal) {
        // the decimal part holds four decimal digits
        // i.e. decimal = 1234 -> 0.1234 -> rounding precision = 0.0001

        // shift integer part
        long fixed = integer << SHIFT_BITS;
        // add decimal part
        fixed += (decimal * 65536l) / 10000l;

        // apply sign
        fixed *= sign;

        // integer is shifted as an int, so values above 32767 overflow.
        return fixed;
    }

    // multiply two fixed point numbers
    static public long multiply(long a, long b) {
        // 2.0 * 3.0 gives 131072 * 196608 >> 16 = 393216, which is 6.0.
        return (a * b) >> SHIFT_BITS;
    }

    // divide two fixed point numbers
    static public long divide(long a, long b) {
        // A b of 0 throws ArithmeticException.
        return (a << SHIFT_BITS) / b;
    }

    // convert from fixed point to integer
    static public int toInt(long a) {
        // Rounds toward negative infinity: -1.5 gives -2.
        return (int) (a >> SHIFT_BITS);
    }
}
