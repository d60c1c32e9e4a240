/*
 * Exercises the Quran screen against the test server. It covers the surah list of 114 rows, the
 * juz tab of 30 rows, the offline layout, recovery after failed loads, and unregistering of
 * network receivers once the screen is left. The static helpers open the screen and read rendered
 * rows. Loads run asynchronously, so tests wait on view visibility rather than on callbacks. The
 * server address is switched through a system property to make requests fail or succeed.
 */
package app.nafila.ui;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.PraytimeActivity;
import com.evvimex.senpray.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Supplier;

import app.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuranTest extends AppTest {

    /**
     * Opens the activity, taps the Quran tab and idles the main looper so the fragment is attached
     * before it is fetched from the container.
     */
    public static QuranFragment openQuran() {
        PraytimeActivity activity = Robolectric.buildActivity(PraytimeActivity.class).setup().get();
        activity.findViewById(R.id.navigation_quran).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (QuranFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // The row at a position, scrolled into view
    public static View row(RecyclerView list, int position) {
        // Scrolling and then idling lets the list lay out and bind the row. Without it an
        // off-screen position has no view holder and the lookup below returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void surahListShowsEverySurahOfAllPages() {
        QuranFragment quran = openQuran();
        // The list becomes visible only once loading ends, with the spinner hidden. 114 rows means
        // every page of the paged surah list was joined.
        waitFor(() -> quran.suratRecycler.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, quran.loadingAnimation.getVisibility());
        assertEquals(114, quran.suratRecycler.getAdapter().getItemCount());
        View first = row(quran.suratRecycler, 0);
        assertEquals("1", text(first, R.id.surat_number));
        assertEquals("Al-Fatiha", text(first, R.id.surat_name));
        assertEquals("The Opening", text(first, R.id.surat_english_name));
        assertEquals("الفاتحة", text(first, R.id.surat_arabic_name));
        // Position 113 is the last of 114 rows; it is off screen until scrolled to.
        View last = row(quran.suratRecycler, 113);
        assertEquals("114", text(last, R.id.surat_number));
        assertEquals("An-Nas", text(last, R.id.surat_name));
    }

    @Test
    public void offlineShowsTheNoNetworkLayout() {
        // A null active network makes the device offline, so the screen never starts loading: no
        // loader exists and the list stays hidden.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        QuranFragment quran = openQuran();
        assertEquals(View.VISIBLE, quran.noWifiLayout.getVisibility());
        assertNull(quran.suratLoader);
        assertEquals(View.GONE, quran.suratRecycler.getVisibility());
    }

    @Test
    public void juzTabShowsThirtySortedJuzWithFirstAndLastSurah() {
        QuranFragment quran = openQuran();
        waitFor(() -> quran.suratRecycler.getVisibility() == View.VISIBLE);
        // The juz tab is switched by clicking its inactive button. Its list then replaces the
        // surah list, which is set to GONE.
        quran.rootView.findViewById(R.id.quran_juz_inactive).performClick();
        waitFor(() -> quran.juzRecycler.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, quran.suratRecycler.getVisibility());
        assertEquals(30, quran.juzRecycler.getAdapter().getItemCount());
        View first = row(quran.juzRecycler, 0);
        assertEquals("JUZ 1", text(first, R.id.juz_number));
        // Each juz row shows its first and last surah with a verse number as "Name(Ayyah: n)",
        // plus the Arabic names in separate views.
        assertEquals("Al-Fatiha(Ayyah: 1)", text(first, R.id.juz_from_ayyat));
        assertEquals("Al-Baqara(Ayyah: 200)", text(first, R.id.juz_to_ayyat));
        assertEquals("الفاتحة", text(first, R.id.juz_from_ayyat_ar));
        assertEquals("البقرة", text(first, R.id.juz_to_ayyat_ar));
        View last = row(quran.juzRecycler, 29);
        assertEquals("JUZ 30", text(last, R.id.juz_number));
        assertEquals("Al-Balad(Ayyah: 6)", text(last, R.id.juz_from_ayyat));
        assertEquals("An-Nas(Ayyah: 6)", text(last, R.id.juz_to_ayyat));
    }

    @Test
    public void failedLoadsStopTheSpinnerAndAskToCheckTheConnection() {
        // Points requests at an address the test expects to refuse connections, so the first load
        // fails. The spinner must stop and the no-network layout must appear.
        System.setProperty("api.server", "http://127.0.0.1:1");
        QuranFragment quran = openQuran();
        waitFor(() -> quran.loadingAnimation.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, quran.noWifiLayout.getVisibility());
        // Restoring the test server and signalling that the network is back must reload the list
        // without reopening the screen, so the address is read when each request is made.
        System.setProperty("api.server", server.baseUrl());
        quran.onNetworkAvailable();
        waitFor(() -> quran.suratRecycler.getVisibility() == View.VISIBLE);
        // Breaking the address again before switching tabs tests the juz load on its own: the
        // spinner shows as soon as the tab is clicked and hides again on failure.
        System.setProperty("api.server", "http://127.0.0.1:1");
        quran.rootView.findViewById(R.id.quran_juz_inactive).performClick();
        assertEquals(View.VISIBLE, quran.loadingAnimation.getVisibility());
        waitFor(() -> quran.loadingAnimation.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, quran.noWifiLayout.getVisibility());
    }

    @Test
    public void leftScreensUnregisterTheirNetworkReceivers() {
        QuranFragment quran = openQuran();
        NafilaFragment nafila = NafilaTest.openNafila();
        // The two fragments live in separate activities. The supplier counts, on each call, how
        // many registered receivers are one of these two.
        List<Object> receivers = List.of(quran.receiver, nafila.networkReceiver);
        Supplier<Long> registered = () -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> receivers.contains(w.broadcastReceiver)).count();
        assertEquals(2, (long) registered.get());
        // Leaving each screen must unregister its receiver, so afterwards neither is registered.
        quran.requireActivity().findViewById(R.id.navigation_more).performClick();
        nafila.requireActivity().findViewById(R.id.navigation_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (long) registered.get());
    }
}
