/*
 * Handles the buttons of a permission rationale dialog. The positive button asks PermissionHelper
 * to request its stored permissions again with the same rationale and request code, and the
 * negative button reports a denial to the helper's callback. Any other button does nothing.
 */
package app.quran.api;

import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;

public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final PermissionHelper permissionHelper;
    /**
     * Raw list, handed as given to onPermissionDenied when the negative button is pressed.
     */
    public final ArrayList permissions;

    public PermissionDialogClickListener(PermissionHelper permissionHelper, ArrayList permissions) {
        this.permissionHelper = permissionHelper;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE: {
                permissionHelper.requestPermissions(permissionHelper.requestedPermissions, permissionHelper.rationale, permissionHelper.requestCode);
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                Log.i("permisson", "not fully given");
                // The refusal is reported with the permissions that are still missing.
                permissionHelper.callback.onPermissionDenied(permissionHelper.requestCode, permissions);
                break;
            }
        }
    }
}
