/*
 * Tests the auto-start prompt that PraytimeActivity shows depending on Build.BRAND and on the
 * installed packages. The brand is written by reflection and restored after each test. The dialog,
 * the stored answer and the launched settings component are read through Robolectric shadows.
 */
package com.evvimex.senpray;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Build;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoStartTest extends Screens {
    /**
     * Holds the real brand so restoreBrand can put it back, since the static field outlives a
     * single test.
     */
    static final String BRAND = Build.BRAND;

    @After
    public void restoreBrand() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", BRAND);
    }

    /**
     * Sets the brand and registers one package as installed before the activity is created and set
     * up, so the check made at startup sees both.
     */
    PraytimeActivity startOn(String brand, String installed) {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        shadowOf(app.getPackageManager()).addPackage(installed);
        return Robolectric.buildActivity(PraytimeActivity.class).setup().get();
    }

    @Test
    public void xiaomiPromptStoresTheAnswerAndOpensItsAutoStartScreen() {
        PraytimeActivity activity = startOn("Xiaomi", "com.miui.securitycenter");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.auto_start_title), shadowOf(dialog).getTitle().toString());
        // Confirming stores the answer and opens the brand's auto-start settings screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.isAutoStartRequiredPermissionsGranted());
        assertEquals(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void noPromptWithoutTheBrandsAppOrOnceAnswered() {
        // The brand's own settings app is not installed, so no dialog appears.
        startOn("HUAWEI", "com.miui.securitycenter");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Once the answer is stored, no dialog appears even with the right app installed.
        prefs.setAutoStartApp(true);
        startOn("HUAWEI", "com.huawei.systemmanager");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
