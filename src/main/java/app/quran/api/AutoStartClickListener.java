/*
 * Positive-button handler that AutoStartHelper builds for one device brand: it records the
 * auto-start flag, then opens that brand's auto-start management screen through helper.showApp.
 */
package app.quran.api;

import android.content.Context;
import android.content.DialogInterface;

public final class AutoStartClickListener implements DialogInterface.OnClickListener {

    public final AutoStartHelper helper;
    public final Context context;

    @Override
    public final void onClick(DialogInterface it, int which) {
        try {
            // The flag is stored before the screen opens, so it stays true even when showApp
            // throws and the exception is only printed.
            this.helper.settings.setAutoStartApp(true);
            this.helper.showApp(this.context, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AutoStartClickListener(AutoStartHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }
}
