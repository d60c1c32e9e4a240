/*
 * Walks the first run from the launcher through the five onboarding pages. On the way it grants
 * location, checks the seven stored prayer times for a simulated fix, toggles the five muezzin
 * switches, and ends on home. Each call to next presses the action button, lets the pager settle
 * and returns the view holder of the page now shown. The default zone is UTC so that the expected
 * times match the stored ones.
 */
package com.evvimex.senpray;

import android.content.Intent;
import android.location.*;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

import app.adapter.OnboardingViewHolder;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends Screens {
    static final String[] LOCATION = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView at child 0. The holder at the current
     * position is the visible page. One second of idling lets the page change finish first.
     */
    static OnboardingViewHolder next(SenprayOnboardingActivity onboarding) {
        onboarding.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager2 pager = onboarding.findViewById(R.id.onboardingViewpager);
        return (OnboardingViewHolder) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
    }

    @Test
    public void firstRunWalksFivePagesStoresTimesAndChoicesThenOpensHome() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Location starts out denied, so the geolocation button has to request it.
        shadowOf(app).denyPermissions(LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(14.7);
        fix.setLongitude(-17.4);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        MainActivity main = launch();
        // On a first run, MainActivity finishes itself and starts onboarding.
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SenprayOnboardingActivity.class.getName(), intent.getComponent().getClassName());
        SenprayOnboardingActivity onboarding = Robolectric.buildActivity(SenprayOnboardingActivity.class, intent).setup().get();
        assertEquals(5, onboarding.indicatorLayout.getChildCount());

        OnboardingViewHolder page = next(onboarding);
        page.geolocationButton.performClick();
        assertArrayEquals(LOCATION, shadowOf(onboarding).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(LOCATION);
        // The permission result is delivered by hand with request code 999. A result of 0 is
        // PERMISSION_GRANTED for both permissions.
        onboarding.onRequestPermissionsResult(999, LOCATION, new int[] {0, 0});
        List<String> times = times(14.7, -17.4);
        // Key i names the computed time at index i, so the seven stored times are compared
        // position by position.
        String[] keys = {"fajr", "sunrise", "tisbaar", "takusaan", "sunset", "timis", "guee"};
        for (int i = 0; i < 7; i++) {
            assertEquals(times.get(i), prefs.preferences.getString("com.evvimex.senpray.praytime_" + keys[i], null));
        }

        page = next(onboarding);
        // One click on each switch must leave Fajr and Gee on and the other three off. The default
        // given to getBoolean is the opposite value, so a key that was never written fails.
        List.of(page.fajarSwitch, page.tisbaarSwitch, page.taakusaanSwitch, page.timisSwitch, page.geeSwitch).forEach(s -> s.performClick());
        boolean[] stored = {true, false, false, false, true};
        for (int i = 0; i < 5; i++) {
            assertEquals(stored[i], prefs.preferences.getBoolean("com.evvimex.senpray.muezzin_" + keys[new int[] {0, 2, 3, 5, 6}[i]], !stored[i]));
        }

        // Pages four and five need no input.
        next(onboarding);
        next(onboarding);
        assertEquals("Bienvenue", text(onboarding.actionButton));
        // On the last page, the fifth indicator is fully opaque.
        assertEquals(1f, onboarding.indicatorLayout.getChildAt(4).getAlpha(), 0);
        onboarding.actionButton.performClick();
        assertFalse(prefs.preferences.getBoolean("com.evvimex.senpray.user_first_access", true));
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }
}
