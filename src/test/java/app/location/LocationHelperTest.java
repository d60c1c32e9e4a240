/*
 * Checks how LocationHelper chooses and stores coordinates through AppSettings, using
 * Robolectric's shadow location manager to switch providers and inject fixes. It also checks that
 * location update listeners do not outlive the screens that registered them.
 */
package app.location;

import android.app.Application;
import android.location.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import app.AppTest;
import app.adapter.PrayerLocationCallback;
import com.evvimex.senpray.*;
import app.preferences.AppSettings;

import static android.location.LocationManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
    final AppSettings prefs = new AppSettings(app);

    /**
     * Builds a fix for one provider; only latitude and longitude are set.
     */
    static Location fix(String provider, double lat, double lng) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }

    @Test
    public void storesTheLastKnownFixOfGpsElseOfTheNetwork() {
        locations.setProviderEnabled(NETWORK_PROVIDER, true);
        // Both providers now have a last known fix; the GPS fix must win.
        locations.simulateLocation(fix(GPS_PROVIDER, 14.7, -17.4));
        locations.simulateLocation(fix(NETWORK_PROVIDER, 12.5, -16.3));
        assertTrue(new LocationHelper(app).locationAvailable);
        assertEquals("14.7", prefs.getLatitude());
        assertEquals("-17.4", prefs.getLongitude());
        // With GPS off, the helper falls back to the network fix and replaces the stored values.
        locations.setProviderEnabled(GPS_PROVIDER, false);
        new LocationHelper(app);
        assertEquals("12.5", prefs.getLatitude());
        assertEquals("-16.3", prefs.getLongitude());
        locations.setProviderEnabled(NETWORK_PROVIDER, false);
        // With both providers off, locationAvailable is false.
        assertFalse(new LocationHelper(app).locationAvailable);
    }

    @Test
    public void storesEachUpdateTheSystemDelivers() {
        new LocationHelper(app);
        // No fix exists yet, so nothing is stored when the helper starts.
        assertNull(prefs.getLatitude());
        locations.simulateLocation(fix(GPS_PROVIDER, 21.4, 39.8));
        // The fix reaches the helper's listener through the main looper, so the looper must be
        // idled before preferences are read.
        ShadowLooper.idleMainLooper();
        assertEquals("21.4", prefs.getLatitude());
        assertEquals("39.8", prefs.getLongitude());
    }

    @Test
    public void updatesEndWithTheScreenThatStartedThem() {
        // Marks the first access as done before any screen starts.
        prefs.editor.putBoolean("com.evvimex.senpray.user_first_access", false).commit();
        new PrayerLocationCallback(null, app).onPermissionGranted(999);
        // The callback with no screen must leave no update listener registered, and so must each
        // screen after it is destroyed.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        Robolectric.buildActivity(PraytimeActivity.class).setup().destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
