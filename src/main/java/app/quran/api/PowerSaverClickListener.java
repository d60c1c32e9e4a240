/*
 * Positive-button handler that stores the auto-start flag and opens one vendor power-saver
 * settings screen, printing any failure; it then dismisses the dialog whether or not the screen
 * opened.
 */
package app.quran.api;

import android.content.Context;
import android.content.DialogInterface;

public final class PowerSaverClickListener implements DialogInterface.OnClickListener {
    public final AutoStartHelper helper;
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            helper.settings.setAutoStartApp(true);
            helper.showApp(context, "com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings");

        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.dismiss();
    }

    public PowerSaverClickListener(AutoStartHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }
}
