/*
 * Positive-button handler that stores the auto-start flag and tries up to three startup-permission
 * screens in turn, moving on only when the previous showApp call throws. Because showApp rethrows
 * after printing, each failure lands in the next catch; a failure of the last screen is only
 * printed.
 */
package app.quran.api;

import android.content.Context;
import android.content.DialogInterface;

public class StartupPermissionClickListener implements DialogInterface.OnClickListener {
    public final AutoStartHelper helper;
    public final Context context;

    public StartupPermissionClickListener(AutoStartHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface it, int which) {
        try {
            this.helper.settings.setAutoStartApp(true);
            this.helper.showApp(context, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } catch (Exception e) {
            e.printStackTrace();

            // The second candidate is in a different package; the flag is written again, although
            // the first attempt already set it to true.
            try {
                this.helper.settings.setAutoStartApp(true);
                this.helper.showApp(context, "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    this.helper.settings.setAutoStartApp(true);
                    this.helper.showApp(context, "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
