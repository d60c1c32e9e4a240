/*
 * Dialog button handler that starts the system location source settings screen, launching it
 * through the context of the LocationHelper it was built with.
 */
package app.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class LocationSettingsListener implements DialogInterface.OnClickListener {

    public final LocationHelper locationHelper;

    public LocationSettingsListener(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent =
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        locationHelper.context.startActivity(intent);
    }
}
