/*
 * Checks the device brand and, for a small set of brands whose system app is installed, shows a
 * dialog whose only button opens that brand's auto-start screen. autoStartExtendHelper must run
 * first, because it creates the settings object that every click listener writes through
 * helper.settings. showApp launches an explicit component and rethrows on failure, which lets
 * listeners fall back to other screens.
 */
package app.quran.api;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.appcompat.view.ContextThemeWrapper;

import com.evvimex.senpray.R;

import app.preferences.AppSettings;

public class AutoStartHelper {
    /**
     * Null until autoStartExtendHelper runs; the click listeners dereference it when clicked.
     */
    public AppSettings settings;

    /**
     * On a phone brand that keeps apps from starting on their own, asks once for the brand's
     * auto-start screen, when that screen's app is installed.
     */
    public void autoStartExtendHelper(Context context) {
        settings = new AppSettings(context);
        DialogInterface.OnClickListener listener;
        String packageName;
        // Lowercasing lets the case labels match however the manufacturer capitalizes the brand;
        // an unlisted brand returns before any package lookup or dialog.
        switch (Build.BRAND.toLowerCase()) {
            case "xiaomi":
                listener = new AutoStartClickListener(this, context);
                packageName = "com.miui.securitycenter";
                break;
            case "letv":
                listener = new AutobootClickListener(this, context);
                packageName = "com.letv.android.letvsafe";
                break;
            case "huawei":
                listener = new HuaweiClickListener(this, context);
                packageName = "com.huawei.systemmanager";
                break;
            case "oppo":
                listener = new StartupPermissionClickListener(this, context);
                packageName = "com.coloros.safecenter";
                break;
            case "asus":
                listener = new PowerSaverClickListener(this, context);
                packageName = "com.asus.mobilemanager";
                break;
            case "nokia":
                listener = new EvenwellPowerSaverClickListener(this, context);
                packageName = "com.evenwell.powersaving.g3";
                break;
            default:
                return;
        }
        // Devices of a listed brand that lack that brand's system app get no dialog.
        if (isAppInstalled(context, packageName)) {
            showAutoStartDialog(context, listener);
        }
    }

    public final Boolean isAppInstalled(Context context, String packageName) {
        // Scans every installed application with no extra flags and stops at the first exact
        // package-name match; no match returns FALSE.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (info.packageName.equals(packageName)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    public final void showAutoStartDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setMessage(context.getResources().getString(R.string.auto_start_description));
        builder.setTitle(context.getResources().getString(R.string.auto_start_title));
        // Not cancelable and given only a positive button, so the dialog closes only through that
        // button.
        builder.setCancelable(false);
        builder.setPositiveButton("Activer", listener);
        builder.create().show();
    }

    public final void showApp(Context context, String packageName, String className) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after printing so the caller sees the failure;
            // StartupPermissionClickListener relies on this to move to its next candidate screen.
            throw e;
        }
    }
}
