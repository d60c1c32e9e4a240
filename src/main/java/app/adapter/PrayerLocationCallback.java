/*
 * Handles the result of the onboarding location request. When permission is granted, it reads the
 * last known location from a new LocationHelper, hands the coordinates to a new PrayerTimeManager,
 * and then stops the helper's updates. The denied, permanently denied and rationale handlers do
 * nothing.
 */
package app.adapter;

import android.content.Context;
import android.location.Location;

import app.location.LocationHelper;
import app.prayer.PrayerTimeManager;
import app.quran.api.PermissionHelper;

import java.util.ArrayList;

public class PrayerLocationCallback implements PermissionHelper.PermissionCallback {
    public final OnboardingViewHolder holder;
    public final Context context;

    public PrayerLocationCallback(OnboardingViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onPermissionDenied(int requestCode, ArrayList<String> deniedPermissions) {

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        LocationHelper locationHelper = new LocationHelper(context);
        // If no location is available, no prayer times are set up, but the helper's updates are
        // still removed below.
        if (locationHelper.locationAvailable) {
            Location location = locationHelper.lastLocation;
            // When lastLocation is null, latitude and longitude keep whatever values the helper
            // already holds instead of values read from a fix.
            if (location != null) {
                locationHelper.latitude = location.getLatitude();
            }
            double latitude = locationHelper.latitude;
            Location currentLocation = locationHelper.lastLocation;
            if (currentLocation != null) {
                locationHelper.longitude = currentLocation.getLongitude();
            }
            double longitude = locationHelper.longitude;
            // The manager is built only for what its constructor does; the instance is not stored.
            new PrayerTimeManager(context, latitude, longitude);
        }
        // The helper serves this one reading only, so its location updates stop here.
        locationHelper.locationManager.removeUpdates(locationHelper);
    }

    @Override
    public void onPermissionPermanentlyDenied(int requestCode) {

    }

    @Override
    public void onPermissionRationale(int requestCode) {

    }
}
