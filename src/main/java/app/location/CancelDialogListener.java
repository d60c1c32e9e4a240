/*
 * Dialog button handler that cancels the dialog whose button was pressed and does nothing else.
 */
package app.location;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener{

    public CancelDialogListener(LocationHelper locationHelper) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
