/*
 * requestPermissions records the permissions, rationale and code, then either reports success at
 * once or starts the system request. onRequestPermissionsResult later sorts the answer into
 * granted, rationale or permanently denied. Only the last request code is kept, so if a second
 * request starts before the first is answered, the first one's results are ignored.
 */
package app.quran.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks the system for the permissions that are not yet granted and reports the outcome to its
 * callback. The activity hands the system's answer back through onRequestPermissionsResult.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);
        void onPermissionDenied(int requestCode, ArrayList<String> deniedPermissions);
        void onPermissionPermanentlyDenied(int requestCode);
        void onPermissionRationale(int requestCode);
    }

    public final Context context;
    public final PermissionCallback callback;
    /**
     * Set by requestPermissions for the later result: rationale becomes the dialog message, and
     * requestCode filters incoming results.
     */
    public ArrayList<String> requestedPermissions;
    public String rationale;
    public int requestCode;

    public PermissionHelper(Context context, PermissionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void requestPermissions(ArrayList<String> permissions, String rationale, int requestCode) {
        this.requestedPermissions = permissions;
        this.rationale = rationale;
        this.requestCode = requestCode;

        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Also skips repeats, so a permission listed twice is requested only once.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        // With nothing missing, including an empty list, the callback fires at once and no system
        // dialog appears.
        if (missing.isEmpty()) {
            callback.onPermissionGranted(requestCode);
        } else {
            // context must be an Activity here; any other Context type fails the cast.
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * A refusal that the system would still ask again shows the rationale; one it would not ask
     * again ("don't ask again") is reported as permanent.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        boolean askAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // Becomes true if any denied permission can still be asked for. Example: one
                // permission refused for good and one refused plainly gives true, so the rationale
                // dialog is shown rather than the permanent report.
                askAgain |= ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted(requestCode);
        } else if (askAgain) {
            PermissionDialogClickListener listener = new PermissionDialogClickListener(this, denied);
            new AlertDialog.Builder(context)
                    .setMessage(rationale)
                    .setPositiveButton("Autoriser", listener)
                    .setNegativeButton("Refuser", listener)
                    .show();
            // Called right after the dialog is shown, before the user picks either button.
            callback.onPermissionRationale(requestCode);
        } else {
            callback.onPermissionPermanentlyDenied(requestCode);
        }
    }
}
