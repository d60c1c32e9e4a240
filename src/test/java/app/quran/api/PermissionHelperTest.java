/*
 * Checks PermissionHelper's request flow against Robolectric's permission shadows. It asks only
 * for permissions not yet granted and reports grants. A refusal counts as permanent when no
 * rationale is due; otherwise a rationale dialog either asks again or reports the denial. Every
 * callback appends a line to heard, so each test compares the whole sequence of outcomes.
 */
package app.quran.api;

import android.app.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    static final String FINE = ACCESS_FINE_LOCATION, COARSE = ACCESS_COARSE_LOCATION;
    static final String[] BOTH = {FINE, COARSE};
    /**
     * Matches PackageManager.PERMISSION_DENIED; the 0 in the result arrays is PERMISSION_GRANTED.
     */
    static final int DENIED = -1;
    final Application app = RuntimeEnvironment.getApplication();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> heard = new ArrayList<>();
    final PermissionHelper helper = new PermissionHelper(activity, new PermissionHelper.PermissionCallback() {
        public void onPermissionGranted(int code) { heard.add("granted " + code); }
        public void onPermissionDenied(int code, ArrayList<String> denied) { heard.add("denied " + denied); }
        public void onPermissionPermanentlyDenied(int code) { heard.add("permanently denied " + code); }
        public void onPermissionRationale(int code) { heard.add("rationale " + code); }
    });

    /**
     * The permissions in the latest request the shadow recorded from the activity.
     */
    List<String> asked() {
        return List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedAtOnceOrAfterAskingElsePermanentlyDenied() {
        shadowOf(app).grantPermissions(FINE);
        helper.requestPermissions(new ArrayList<>(List.of(FINE)), "why", 7);
        // A permission already granted leads to no system request at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(app).denyPermissions(FINE, COARSE);
        // Duplicates are collapsed, so FINE is asked for once alongside COARSE.
        helper.requestPermissions(new ArrayList<>(List.of(FINE, COARSE, FINE)), "why", 8);
        assertEquals(List.of(FINE, COARSE), asked());
        helper.onRequestPermissionsResult(7, BOTH, new int[] {0, 0});
        helper.onRequestPermissionsResult(8, BOTH, new int[] {0, 0});
        // A refusal with no rationale due is reported as permanent, and no dialog is shown.
        helper.onRequestPermissionsResult(8, BOTH, new int[] {0, DENIED});
        assertEquals(List.of("granted 7", "granted 8", "permanently denied 8"), heard);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusalWithRationaleShowsDialogThatAsksAgainOrReportsDenial() {
        shadowOf(app).denyPermissions(FINE, COARSE);
        // The rationale flag for FINE makes its refusal show a dialog with the given message
        // instead of a permanent denial.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        helper.requestPermissions(new ArrayList<>(List.of(FINE, COARSE)), "why", 9);
        helper.onRequestPermissionsResult(9, BOTH, new int[] {DENIED, 0});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("why", shadowOf(dialog).getMessage().toString());
        // COARSE is granted before the retry, so the positive button asks again only for FINE.
        shadowOf(app).grantPermissions(COARSE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(FINE), asked());
        helper.onRequestPermissionsResult(9, new String[] {FINE}, new int[] {DENIED});
        // A second refusal brings another rationale. The negative button then reports the list
        // still denied.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("rationale 9", "rationale 9", "denied [" + FINE + "]"), heard);
    }
}
