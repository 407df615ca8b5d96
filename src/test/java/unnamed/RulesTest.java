/*
 * Checks the rules of three helpers without driving any screen: ScoreStore's score table and saved
 * level, FixedMath's fixed point with a ten-thousandths fraction, and Utils' 4444 ARGB colour
 * mixing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class RulesTest {

    @Test
    public void scoresRankHighestFirstKeepTenAndLevelsOnlyAdvance() {
        ScoreStore store = new ScoreStore();
        // a tie with the lowest rank does not make it
        assertFalse(store.qualifies(0));
        store.insertScore("A", 100);
        store.insertScore("B", 300);
        store.insertScore("C", 200);
        // Entries come back ranked by score whatever the insertion order: B 300, C 200, A 100.
        assertEquals("B", store.getName(0));
        assertEquals("C", store.getName(1));
        assertEquals("100", store.getScore(2));
        for (int i = 0; i < 7; i++) {
            store.insertScore("D" + i, 50);
        }
        // Seven entries of 50 fill the table to ten, so a further 50 only ties the lowest and does
        // not qualify.
        assertFalse(store.qualifies(50));
        store.insertScore("E", 150);
        assertEquals("E", store.getName(2));
        // E ranks third and the old tenth place drops off; among equal scores earlier entries rank
        // higher, which leaves D5 last.
        assertEquals("D5", store.getName(9));
        store.storeLevel((byte) 5);
        store.storeLevel((byte) 3);
        assertEquals(5, store.getStoredLevel());
        store.close();
    }

    @Test
    public void fixedPointMultipliesDividesAndFloors() {
        long two = FixedMath.toFixed(1, 2, 0);
        long three = FixedMath.toFixed(1, 3, 0);
        assertEquals(FixedMath.toFixed(1, 6, 0), FixedMath.multiply(two, three));
        assertEquals(FixedMath.toFixed(1, 1, 5000), FixedMath.divide(three, two));
        // toInt floors, so -1.5 gives -2.
        assertEquals(-2, FixedMath.toInt(FixedMath.toFixed(-1, 1, 5000)));
        assertEquals(-3, FixedMath.toInt(new Vec3(-3, 0, 0, (byte) 0).x));
    }

    /**
     * Each nibble is averaged and floored: (F + 0) / 2 gives 7 for each colour channel, while
     * alpha F stays F.
     */
    @Test
    public void opaqueColoursAverageAndBlendNibbleByNibble() {
        // ARGB 4444: white and black, both opaque
        assertEquals((short) 0xF777, Utils.averageColor((short) 0xFFFF, (short) 0xF000));
        // all of dest, where each channel of 15 comes out as 14
        assertEquals((short) 0xEFEE, Utils.blendColor((short) 0xF000, (short) 0xFFFF, 15));
    }
}
