/*
 * A permission callback for the prayer time screen whose four handlers all do nothing, so any
 * request using it has no follow-up action. The activity argument is ignored.
 */
package app.ui.main;

import com.evvimex.senpray.PraytimeActivity;

import app.quran.api.PermissionHelper;

import java.util.ArrayList;

public class EmptyPermissionCallback implements PermissionHelper.PermissionCallback {
    public EmptyPermissionCallback(PraytimeActivity activity) {
    }

    @Override
    public void onPermissionDenied(int requestCode, ArrayList<String> deniedPermissions) {

	}

	@Override
	public void onPermissionGranted(int requestCode) {

	}

	@Override
	public void onPermissionPermanentlyDenied(int requestCode) {

	}

	@Override
	public void onPermissionRationale(int requestCode) {

	}
}
