/*
 * Checks that AppSettings stores muezzin flags only for prayer numbers 0, 2, 3, 5 and 6, each tied
 * in that order to one named getter, and that it ignores other numbers.
 */
package app.preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Test
    public void prayerNumbersMapToTheFiveMuezzinSettings() {
        AppSettings s = new AppSettings(RuntimeEnvironment.getApplication());
        int[] number = {0, 2, 3, 5, 6};
        // Each round enables all five, disables one, and expects exactly that one to read false,
        // both through its named getter and through its number.
        for (int i = 0; i < 5; i++) {
            for (int n : number) {
                s.setMuezzinEnabled(n, true);
            }
            s.setMuezzinEnabled(number[i], false);
            boolean[] named = {s.isFajrMuezzin(), s.isTisbaarMuezzin(), s.isTakusaanMuezzin(), s.isTimisMuezzin(), s.isGueeMuezzin()};
            for (int j = 0; j < 5; j++) {
                assertEquals(i != j, named[j]);
                assertEquals(i != j, s.isMuezzinEnabled(number[j]));
            }
        }
        // sunrise (1) and sunset (4) have no muezzin
        s.setMuezzinEnabled(1, true);
        s.setMuezzinEnabled(4, true);
        assertFalse(s.isMuezzinEnabled(1) || s.isMuezzinEnabled(4));
        // Five stored entries show that setting numbers 1 and 4 wrote nothing to the preferences.
        assertEquals(5, s.preferences.getAll().size());
    }
}
