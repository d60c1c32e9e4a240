/*
 * Finds the device position and keeps following it. The constructor picks GPS when it is enabled
 * and the network provider otherwise, registers itself for updates and seeds latitude and
 * longitude from that provider's last known fix. Each fix, whether from the constructor or from
 * onLocationChanged, is copied into the public latitude and longitude fields and written to
 * AppSettings, so other code can read the latest coordinates from settings. The provider flags are
 * set only by the constructor and steer the fallback in onLocationChanged; showSettingsAlert
 * offers the system location screen.
 */
package app.location;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import app.preferences.AppSettings;

public final class LocationHelper implements LocationListener{
    /**
     * Log tag used by every message in this class.
     */
    private static final String ALARM_GEOLOCATION = "ALARM_GEOLOCATION";

    public final Context context;

    // Flag for GPS status
    public boolean gpsEnabled = false;

    // Flag for network status
    public boolean networkEnabled = false;

    // Flag for any location provider being enabled
    public boolean locationAvailable = false;

    /**
     * Set only in the constructor; stays null when the chosen provider has no cached fix or no
     * provider is enabled.
     */
    public Location lastLocation; // Location
    /**
     * Both coordinates stay 0.0 until a fix arrives, and every fix also writes them to prefs.
     */
    public double latitude; // Latitude
    public double longitude; // Longitude

    public AppSettings prefs;

    /**
     * Assigned in the constructor's first step; if that step fails the field stays null and the
     * provider flags stay false.
     */
    public LocationManager locationManager;

    /**
     * requestLocationUpdates without a Looper argument delivers callbacks on the calling thread's
     * Looper, so this should be built on a thread that has one, such as the main thread; otherwise
     * registration throws and the catch below swallows it.
     */
    public LocationHelper(Context context) {
        Log.v(ALARM_GEOLOCATION, "LocationHelper starts");
        this.context = context;
        this.prefs = new AppSettings(context);

        Log.v(ALARM_GEOLOCATION, "getLocation starts");
        // Any exception, such as a SecurityException when location permission is not granted, is
        // printed and leaves the fields as they were when it was thrown.
        try {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            // Getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Log.v(ALARM_GEOLOCATION, "isGPSEnabled: " + gpsEnabled);

            // Getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.v(ALARM_GEOLOCATION, "isNetworkEnabled: " + networkEnabled);

            // With neither provider on, no listener is registered and locationAvailable stays
            // false.
            if (!gpsEnabled && !networkEnabled) {
                Log.v(ALARM_GEOLOCATION, "GPS and Network location are disabled ");
            } else {
                locationAvailable = true;
                // GPS wins when both are enabled, so only one provider is registered here.
                if (gpsEnabled) {
                    Log.v(ALARM_GEOLOCATION, "GPS location started ");
                    // The arguments are a minimum interval of 1 ms and a minimum move of 1 m, so
                    // updates arrive nearly as often as the provider produces them.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            1, 1, this);
                    // Getting last known latitude from GPS
                    lastLocation = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    // With no cached fix, latitude, longitude and the stored settings keep their
                    // previous values until onLocationChanged supplies one.
                    if (lastLocation != null) {
                        Log.v(ALARM_GEOLOCATION, "GPS location: location NOT NULL ");
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                        prefs.setLatitude(latitude);
                        prefs.setLongitude(longitude);
                        Log.v(ALARM_GEOLOCATION, "GPS location: lat: "+latitude+" | lng: "+longitude);
                    }else{
                        Log.v(ALARM_GEOLOCATION, "GPS location: location NULL ");
                    }
                }else if (networkEnabled) {
                    // Getting last known latitude from Network
                    Log.v(ALARM_GEOLOCATION, "Network location started ");
                    // Same steps as the GPS branch, reached only when GPS is off.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            1, 1, this);
                    lastLocation = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastLocation != null) {
                        Log.v(ALARM_GEOLOCATION, "Network location: location NOT NULL ");
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                        prefs.setLatitude(latitude);
                        prefs.setLongitude(longitude);
                        Log.v(ALARM_GEOLOCATION, "Network location: lat: "+latitude+" | lng: "+longitude);
                    }else{
                        Log.v(ALARM_GEOLOCATION, "Network location: location NULL ");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores each delivered fix the same way the constructor does. If null arrives instead, it
     * re-registers on the provider chosen by the constructor's flags, this time with zero interval
     * and distance, and tries that provider's last known fix. With both flags false it only logs.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onLocationChanged(Location location) {
        Log.v(ALARM_GEOLOCATION, "onLocationChanged started");

        Location loc = location; // Location
        if (loc != null) {
            Log.v(ALARM_GEOLOCATION, "onLocationChanged|GPS location: location NOT NULL ");
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            prefs.setLatitude(latitude);
            prefs.setLongitude(longitude);
            Log.v(ALARM_GEOLOCATION, "onLocationChanged|GPS location: lat: "+latitude+" | lng: "+longitude);
        }else {
            if (gpsEnabled) {
                // Get location from GPS
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                Log.v(ALARM_GEOLOCATION, "onLocationChanged|GPS location: geolocation loading ");
                if (locationManager != null) {
                    Log.v(ALARM_GEOLOCATION, "onLocationChanged|GPS location: locationManager NOT NULL ");
                    loc = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    // A null last known fix leaves the previous coordinates and settings in place.
                    if (loc != null) {
                        Log.v(ALARM_GEOLOCATION, "onLocationChanged|GPS location: location NOT NULL ");
                        latitude = loc.getLatitude();
                        longitude = loc.getLongitude();
                        prefs.setLatitude(latitude);
                        prefs.setLongitude(longitude);
                        Log.v(ALARM_GEOLOCATION, "onLocationChanged|GPS location: lat: "+latitude+" | lng: "+longitude);
                    }else{
                        Log.v(ALARM_GEOLOCATION, "onLocationChanged|GPS location: location NULL ");
                    }
                }else{
                    Log.v(ALARM_GEOLOCATION, "onLocationChanged|GPS location: locationManager NULL");
                }

            }else if (networkEnabled) {
                // Get location from Network Provider
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        0,
                        0, this);
                if (locationManager != null) {
                    Log.v(ALARM_GEOLOCATION, "onLocationChanged|Network location: locationManager NOT NULL ");
                    loc = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (loc != null) {
                        Log.v(ALARM_GEOLOCATION, "onLocationChanged|Network location: location NOT NULL ");
                        latitude = loc.getLatitude();
                        longitude = loc.getLongitude();
                        prefs.setLatitude(latitude);
                        prefs.setLongitude(longitude);
                        Log.v(ALARM_GEOLOCATION, "onLocationChanged|Network location: lat: "+latitude+" | lng: "+longitude);
                    }else{
                        Log.v(ALARM_GEOLOCATION, "onLocationChanged|Network location: location NULL ");
                    }
                }else{
                    Log.v(ALARM_GEOLOCATION, "onLocationChanged|Network location: locationManager NULL ");
                }
            } else {
                Log.v(ALARM_GEOLOCATION, "onLocationChanged|Geolocation is not reached because GPS and Network are disabled.");
            }
        }
    }

    /**
     * Offers the location settings screen; the context must be an activity to show the dialog.
     */
    public void showSettingsAlert() {
        // The positive button opens the system location settings through LocationSettingsListener;
        // the negative button only cancels the dialog.
        new AlertDialog.Builder(context)
                .setTitle("Localisation désactivée")
                .setMessage("Activez la localisation pour calculer les horaires de prière.")
                .setPositiveButton("Paramètres", new LocationSettingsListener(this))
                .setNegativeButton("Annuler", new CancelDialogListener(this))
                .show();
    }

    /**
     * The remaining LocationListener callbacks do nothing, so a provider turned on or off later
     * does not change gpsEnabled, networkEnabled or locationAvailable.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

}
