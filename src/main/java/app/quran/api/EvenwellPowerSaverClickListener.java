/*
 * Positive-button handler for the auto-start dialog: it stores the auto-start flag, then opens one
 * vendor power-saving exception screen; any failure from showApp is printed and otherwise dropped.
 */
package app.quran.api;

import android.content.Context;
import android.content.DialogInterface;

public class EvenwellPowerSaverClickListener implements DialogInterface.OnClickListener {
    public final AutoStartHelper helper;
    public final Context context;

    public EvenwellPowerSaverClickListener(AutoStartHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface it, int which) {
        try {
            // The flag is stored first, so it stays set even when the screen cannot open.
            this.helper.settings.setAutoStartApp(true);
            this.helper.showApp(context, "com.evenwell.powersaving.g3", "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
