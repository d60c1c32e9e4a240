/*
 * Opens PraytimeActivity with stored coordinates and checks its fragment: the times and the next
 * prayer, manual coordinate override, muezzin toggles, the daily story and its sheet, sharing, the
 * Hijri calendar dialog, and recreation from every bottom tab. Expected values come from Screens,
 * whose afternoon sets a zone where Asr is the next prayer.
 */
package com.evvimex.senpray;

import android.app.Dialog;
import android.content.Intent;
import android.view.*;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import app.model.Ayah;
import app.nafila.ui.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PraytimeTest extends Screens {
    PraytimeActivity activity;

    /**
     * Coordinates are stored before the activity is set up. The fragment reads them when it is
     * created.
     */
    PraytimeFragment open(double lat, double lng) {
        prefs.setLatitude(lat);
        prefs.setLongitude(lng);
        activity = Robolectric.buildActivity(PraytimeActivity.class).setup().get();
        return (PraytimeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Identifies the drawable by the resource it was inflated from.
     */
    static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTimesOfStoredCoordinatesAndNextPrayer() {
        double lng = afternoon();
        MainActivity.isNetworkConnected = true;
        PraytimeFragment f = open(14.7, lng);
        List<String> t = times(14.7, lng);
        assertEquals("DAKAR", text(f.currentCityView));
        // afternoon puts the time after Dhuhr, so the next prayer shown is Asr, index 3.
        assertEquals("ASR", text(f.currentNameView));
        assertEquals(t.get(3), text(f.currentHourView));
        TextView[] names = {f.fajarNameView, f.tisbaarNameView, f.taakusaanNameView, f.timisNameView, f.geeNameView};
        TextView[] hours = {f.fajarHourView, f.tisbaarHourView, f.taakusaanHourView, f.timisHourView, f.geeHourView};
        String[] expected = {"FAJR", "DHUHR", "ASR", "MAGHRIB", "ISHA'A"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], text(names[i]));
            // The five rows show the computed times at indexes 0, 2, 3, 5 and 6. Sunrise and
            // sunset have no row.
            assertEquals(t.get(new int[] {0, 2, 3, 5, 6}[i]), text(hours[i]));
        }
        assertDates(f.gregorianDateView, f.wolofDateView, f.hijriDateView);
    }

    @Test
    public void manualCoordinatesWinUnlessLatitudeIsEmpty() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        prefs.getDefaultPreferences().edit().putString("com.evvimex.senpray.manual_latitude", "")
                .putString("com.evvimex.senpray.manual_longitude", "39.8").commit();
        // With the manual latitude empty, Fajr is the one for the stored coordinates.
        assertEquals(times(14.7, -17.4).get(0), text(open(14.7, -17.4).fajarHourView));
        assertEquals("14.7", prefs.getLatitude());
        // A non-empty manual latitude, with the longitude set earlier, takes over.
        prefs.getDefaultPreferences().edit().putString("com.evvimex.senpray.manual_latitude", "21.4").commit();
        assertEquals(times(21.4, 39.8).get(6), text(open(14.7, -17.4).geeHourView));
        assertEquals("21.4", prefs.getLatitude());
    }

    @Test
    public void volumeIconsToggleEachMuezzinAndTheNextPrayersOne() {
        PraytimeFragment f = open(14.7, afternoon());
        ImageView[] icons = {f.fajarIcon, f.tisbaarIcon, f.taakusaanIcon, f.timisIcon, f.geeIcon};
        for (int i = 0; i < 5; i++) {
            int number = new int[] {0, 2, 3, 5, 6}[i];
            boolean was = prefs.isMuezzinEnabled(number);
            assertEquals(was ? R.drawable.ic_volume_up : R.drawable.ic_volume_off, icon(icons[i]));
            // The big icon is cleared so that any redraw caused by this row's click shows up as a
            // non-null drawable.
            f.currentMuezzinIcon.setImageDrawable(null);
            icons[i].performClick();
            assertEquals(!was, prefs.isMuezzinEnabled(number));
            assertEquals(was ? R.drawable.ic_volume_off : R.drawable.ic_volume_up, icon(icons[i]));
            // the big icon is the next prayer's (Asr): only Taakusaan's row changes it
            assertEquals(i == 2, f.currentMuezzinIcon.getDrawable() != null);
        }
        // The big icon toggles the same Takusaan setting and updates its row icon too.
        f.currentMuezzinIcon.performClick();
        assertTrue(prefs.isTakusaanMuezzin());
        assertEquals(R.drawable.ic_volume_up, icon(f.currentMuezzinIcon));
        assertEquals(R.drawable.ic_volume_up, icon(f.taakusaanIcon));
    }

    @Test
    public void backgroundStoryShowsImageTitleAndSheet() {
        // With the network marked connected, the fragment loads a story from the test server, one
        // of three known titles.
        MainActivity.isNetworkConnected = true;
        PraytimeFragment f = open(14.7, -17.4);
        waitFor(() -> f.backgroundImageView.getDrawable() != null);
        String title = text(f.backgroundImageTitleView);
        assertTrue(List.of("La patience", "La gratitude", "Le partage").contains(title));
        assertEquals(View.VISIBLE, f.backgroundImageInfo.getVisibility());
        f.backgroundImageButton.performClick();
        ShadowLooper.idleMainLooper();
        // The sheet opens under the tag BackgroundImageSheetFragment, and its view repeats the
        // title.
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("BackgroundImageSheetFragment").getView();
        assertEquals(title, text(sheet.findViewById(R.id.background_image_title)));
        assertTrue(text(sheet.findViewById(R.id.background_image_description)).startsWith("Une courte histoire"));
    }

    @Test
    public void blankStoryImagePathIsRejectedByPicasso() {
        PraytimeFragment f = open(14.7, -17.4);
        // A story whose image path is only a space.
        f.apiClient.dailyPrayer = new Ayah();
        f.apiClient.dailyPrayer.title = "Titre";
        f.apiClient.dailyPrayer.imageUrl = " ";
        // The callback throws before setting the title, so the title view stays empty.
        assertThrows(IllegalArgumentException.class, () -> new ImageLoadCallback(f).onSuccess(true, null));
        assertEquals("", text(f.backgroundImageTitleView));
    }

    @Test
    public void shareSendsTheFiveTimesAfterYes() {
        double lng = afternoon();
        MainActivity.isNetworkConnected = true;
        PraytimeFragment f = open(14.7, lng);
        f.shareButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" dismisses the dialog without starting anything.
        dialog.findViewById(R.id.no_share).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        f.shareButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        List<String> t = times(14.7, lng);
        // The text lists the French date, the city and country, and the five prayer times in row
        // order.
        assertEquals("SEN PRAY\nLes horaires de prières du\n" + frenchDate() + "\nDAKAR, SÉNÉGAL\n\nFajar: " + t.get(0)
                + "\nTisbaar: " + t.get(2) + "\nTaakusaan: " + t.get(3) + "\nTimis: " + t.get(5) + "\nGee: " + t.get(6)
                + "\n\nTéléchargez Sen Pray: https://store.prayerapp.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void calendarDialogToastsThePickedDate() {
        open(14.7, -17.4).calendarButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.hijri_calendar).getVisibility());
        CalendarView calendar = (CalendarView) ((ViewGroup) dialog.findViewById(R.id.hijriCalendarView)).getChildAt(0);
        // Calendar months start at 0, so month 2 is March, which the toast prints as 03.
        calendar.setDate(new GregorianCalendar(2026, 2, 10).getTimeInMillis());
        ShadowLooper.idleMainLooper();
        // The CalendarView's first child holds the month pager. The page whose left edge equals
        // the pager's scroll offset is the month on screen.
        ViewGroup pager = (ViewGroup) ((ViewGroup) calendar.getChildAt(0)).getChildAt(0);
        View month = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            month = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : month;
        }
        // a tap on day 15 of the shown month, as accessibility services do it
        assertTrue(month.getAccessibilityNodeProvider().performAction(15, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertEquals("Selected date: 15-03-2026", ShadowToast.getTextOfLatestToast());
    }

    // Rotation re-creates the shown screen through its empty constructor before the activity replaces it
    @Test
    public void everyScreenSurvivesRecreation() {
        prefs.setLatitude(14.7);
        prefs.setLongitude(-17.4);
        // The same check runs for each of the five bottom navigation items, on a new activity each
        // time.
        for (int id : new int[] {R.id.navigation_praytime, R.id.navigation_quran, R.id.navigation_nafila, R.id.navigation_qibla, R.id.navigation_more}) {
            org.robolectric.android.controller.ActivityController<PraytimeActivity> c = Robolectric.buildActivity(PraytimeActivity.class).setup();
            c.get().findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            c.recreate();
            ShadowLooper.idleMainLooper();
            // After recreation, the container holds the prayer times fragment whatever tab was
            // selected.
            assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PraytimeFragment);
        }
    }
}
