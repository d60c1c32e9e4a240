package app.quran.api;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.evvimex.senpray.R;

import app.preferences.AppSettings;

public class AutoStartHelper {
    public AppSettings settings;

    /**
     * Scans every installed application, so cost grows with the number of installed packages.
     */
    public final Boolean isAppInstalled(Context context, String packageName) {
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (info.packageName.equals(packageName)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Not cancelable, so the dialog closes only through its button.
     */
    public final void showAutoStartDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new c.b.g.d_2(context, R.style.AlertDialogCustom));
        builder.setMessage(context.getResources().getString(R.string.auto_start_description));
        builder.setTitle(context.getResources().getString(R.string.auto_start_title));
        builder.setCancelable(false);
        builder.setPositiveButton("Activer", listener);
        builder.create().show();
    }

    /**
     * Rethrows after logging so callers can fall back to another screen.
     */
    public final void showApp(Context context, String packageName, String className) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
