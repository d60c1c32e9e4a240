/*
 * Dismisses a dialog on click and, when the stored Context is an Activity, also finishes it.
 */
package app.compass;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class DismissFinishListener implements DialogInterface.OnClickListener {
    public final Context context;
    /**
     * The CompassSensorListener argument is not stored.
     */
    public DismissFinishListener(CompassSensorListener listener, Context ctx){
        this.context = ctx;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With a non-Activity Context, the click only dismisses the dialog.
        if(context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
