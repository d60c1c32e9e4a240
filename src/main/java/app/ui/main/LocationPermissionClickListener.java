/*
 * On click, gives the main activity a new permission helper that reports to a
 * PermissionResultCallback. It then requests fine and coarse location through the activity's
 * permission list, with a French rationale and request code 999. That list must already exist.
 */
package app.ui.main;

import android.view.View;

import com.evvimex.senpray.MainActivity;

import app.quran.api.PermissionHelper;

public class LocationPermissionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public LocationPermissionClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        activity.permissionHelper = new PermissionHelper(activity, new PermissionResultCallback(activity));
        activity.permissionList.add("android.permission.ACCESS_FINE_LOCATION");
        activity.permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
        activity.permissionHelper.requestPermissions(activity.permissionList,
                "Sen Pray a besoin de connaitre votre emplacement pour calculer les horaires de pri\u00e8res exacts. Veuillez autoriser l'acc\u00e8s pour le bon fonctionnement de l'application.",
                999);
    }
}
