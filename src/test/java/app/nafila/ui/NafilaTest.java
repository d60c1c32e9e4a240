/*
 * Checks the nafila screen's online path. The online card loads 30 nafilas from the server into
 * the pager, and a card's detail button shares text with no image. Without a connection, or with
 * an unreachable server, the screen stays on its cards. openNafila and card are shared with the
 * download tests.
 */
package app.nafila.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.PraytimeActivity;
import com.evvimex.senpray.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.AppTest;

import static app.nafila.ui.QuranTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NafilaTest extends AppTest {

    /**
     * Starts PraytimeActivity, taps the nafila tab, and idles the main looper so the fragment
     * transaction has run before the fragment is fetched from the container.
     */
    static NafilaFragment openNafila() {
        PraytimeActivity activity = Robolectric.buildActivity(PraytimeActivity.class).setup().get();
        activity.findViewById(R.id.navigation_nafila).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (NafilaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static View card(NafilaFragment fragment, int position) {
        // A ViewPager2 keeps its pages in a RecyclerView that is its first child, so the pages are
        // read from there.
        return QuranTest.row((RecyclerView) fragment.nafilaViewPager.getChildAt(0), position);
    }

    @Test
    public void onlineCardShowsNafilaListAndSharesIt() {
        NafilaFragment fragment = openNafila();
        fragment.rootView.findViewById(R.id.online_nafila).performClick();
        // The list arrives from network threads; waitFor idles the main looper until the pager is
        // visible.
        waitFor(() -> fragment.nafilaViewPager.getVisibility() == View.VISIBLE);

        assertEquals(30, fragment.nafilaViewPager.getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.loadingAnimation.getVisibility());
        View first = card(fragment, 0);
        assertEquals("1", text(first, R.id.nafila_day));
        assertEquals("Al-Fatiha 1 fois, Al-Ikhlas 3 fois\nAl-Fatiha 1 fois, Al-Kawthar 3 fois\n", text(first, R.id.nafila_prays));
        assertEquals("Bienfaits de la nuit 1", text(first, R.id.nafila_benefits));
        assertEquals("2 R\u00e0kka", text(first, R.id.nafila_raka));

        first.findViewById(R.id.detail_button).performClick();
        // Confirms sharing in the dialog; the activity receives a chooser that wraps the actual
        // send intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_share).performClick();
        Intent chooser = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Téléchargez Sen Pray: https://download.example", share.getStringExtra(Intent.EXTRA_TEXT));
        // Online content has no stored image, so no stream is attached, unlike the downloaded
        // case.
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineCardsOnlyAskForConnection() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, both cards must stop at the connection toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        NafilaFragment fragment = openNafila();
        fragment.rootView.findViewById(R.id.online_nafila).performClick();
        assertEquals("Vérifiez votre connexion internet.", ShadowToast.getTextOfLatestToast());
        // No API object is created, so no request was attempted.
        assertNull(fragment.nafilaApi);
        // Clears the toast record so the next assertion sees only the download card's toast.
        ShadowToast.reset();
        fragment.rootView.findViewById(R.id.download_nafila).performClick();
        assertEquals("Vérifiez votre connexion internet.", ShadowToast.getTextOfLatestToast());
        // The download card stops before creating a permission helper, so no permission is
        // requested.
        assertNull(fragment.permissionHelper);
    }

    @Test
    public void failedOnlineLoadOffersTheCardsAgain() {
        NafilaFragment fragment = openNafila();
        // Set after the screen opens, so only the online load uses the unreachable address.
        System.setProperty("api.server", "http://127.0.0.1:1");
        fragment.rootView.findViewById(R.id.online_nafila).performClick();
        waitFor(() -> fragment.loadingAnimation.getVisibility() == View.GONE);
        // After the failure, the offline choices are shown again.
        assertEquals(View.VISIBLE, fragment.offlineContent.getVisibility());
    }
}
