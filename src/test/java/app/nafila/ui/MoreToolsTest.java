/*
 * Opens the more-tools tab and checks that each of five cards opens a not-available dialog. The
 * dialog's social links must start a view intent, and its OK button must close it.
 */
package app.nafila.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.evvimex.senpray.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import app.AppTest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreToolsTest extends AppTest {

    @Test
    public void everyCardOpensNotAvailableDialogWithLinksAndOk() {
        PraytimeActivity activity = Robolectric.buildActivity(PraytimeActivity.class).setup().get();
        activity.findViewById(R.id.navigation_more).performClick();
        // Idling lets the tab's fragment transaction run before the cards are looked up.
        shadowOf(getMainLooper()).idle();
        int[] cards = {R.id.learn_your_religion, R.id.xassaid, R.id.hadith, R.id.duah, R.id.community};
        int[] links = {R.id.followFacebook, R.id.followInstegram, R.id.followYoutube};
        String[] urls = {"https://www.facebook.com/ExamplePage/", "https://www.instagram.com/exampleapp/", "https://youtube.com/ExampleApp/"};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.content_not_available).getVisibility());
            // i % 3 cycles through the three links, so cards 0 and 3 test the first link, cards 1
            // and 4 the second, and card 2 the third.
            dialog.findViewById(links[i % 3]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own intent.
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i % 3], view.getDataString());
            dialog.findViewById(R.id.ok_not_available).performClick();
            // Idles the looper so any pending dismissal has run before isShowing is checked.
            shadowOf(getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }
}
