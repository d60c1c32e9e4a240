/*
 * Checks that NafilaDatabase joins prayer names with "___" and splits them back unchanged,
 * including a single name, an empty list and null.
 */
package app.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NafilaDatabaseTest {
    @Test
    public void praysJoinAndSplitBack() {
        NafilaDatabase db = new NafilaDatabase(RuntimeEnvironment.getApplication());
        String[] prays = {"Al-Fatiha 1 fois", "Al-Ikhlas 3 fois", "An-Nas 1 fois"};
        // Three names give two separators and no trailing separator.
        assertEquals("Al-Fatiha 1 fois___Al-Ikhlas 3 fois___An-Nas 1 fois", db.joinArray(prays));
        assertArrayEquals(prays, db.splitToArray(db.joinArray(prays)));
        assertArrayEquals(new String[]{"Al-Kawthar"}, db.splitToArray(db.joinArray(new String[]{"Al-Kawthar"})));
        // An empty list is stored as "" and read back as one empty name
        assertEquals("", db.joinArray(new String[0]));
        assertEquals("", db.joinArray(null));
        assertArrayEquals(new String[]{""}, db.splitToArray(""));
        // split passes null through as null, while join turns null into an empty string, as
        // checked above.
        assertNull(db.splitToArray(null));
    }
}
