/*
 * Handles the main activity's location permission result. When access is granted, it starts the
 * prayer time activity. Denial, permanent denial and rationale are ignored, so the user stays on
 * the main screen.
 */
package app.ui.main;

import android.content.Intent;

import com.evvimex.senpray.MainActivity;
import com.evvimex.senpray.PraytimeActivity;

import app.quran.api.PermissionHelper;

import java.util.ArrayList;

public class PermissionResultCallback implements PermissionHelper.PermissionCallback {
    public final MainActivity activity;

    public PermissionResultCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPermissionDenied(int requestCode, ArrayList<String> deniedPermissions) {

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The intent is built with the application context but started from the activity, so no
        // new-task flag is needed.
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), PraytimeActivity.class));
    }

    @Override
    public void onPermissionPermanentlyDenied(int requestCode) {

    }

    @Override
    public void onPermissionRationale(int requestCode) {

    }
}
