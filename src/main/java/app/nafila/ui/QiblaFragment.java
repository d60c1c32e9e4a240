/*
 * Computes the qibla bearing from the stored coordinates when the view is created and saves it in
 * preferences under "kiblat_derajat". It then builds a CompassSensorListener whose listener is a
 * QiblaRotator bound to this fragment. The accelerometer and magnetometer are registered in
 * onResume and released in onPause. A phone lacking either sensor gets a non-cancelable dialog
 * instead.
 */
package app.nafila.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evvimex.senpray.R;

import app.compass.CompassSensorListener;
import app.compass.DismissFinishListener;
import app.preferences.AppSettings;

/**
 * Qibla screen: the compass turns with the phone and the arrow shows the direction of the Kaaba
 * from the stored coordinates.
 */
public class QiblaFragment extends Fragment {
    /**
     * Kaaba position in decimal degrees, the fixed end point of every bearing qiblaBearing
     * computes.
     */
    public static final double KAABA_LATITUDE = 21.4225;
    public static final double KAABA_LONGITUDE = 39.8262;

    public Activity activity;
    public SharedPreferences preferences;
    public CompassSensorListener compass;
    public ImageView compassImage;
    public ImageView qiblaArrow;
    public float currentDegree = 0f;

    // Used by the framework when it re-creates the fragment; onCreateView then takes the activity
    public QiblaFragment() {
    }

    public QiblaFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = requireActivity();
        }
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_qibla, container, false);
        compassImage = rootView.findViewById(R.id.compass_image);
        qiblaArrow = rootView.findViewById(R.id.qibla_arrow);

        AppSettings settings = new AppSettings(activity);
        preferences = settings.preferences;
        // Both coordinates must be stored; they are strings, and parseDouble throws on text that
        // is not a number. Without them no bearing is saved, and any value saved earlier stays.
        if (settings.getLatitude() != null && settings.getLongitude() != null) {
            float bearing = (float) qiblaBearing(Double.parseDouble(settings.getLatitude()), Double.parseDouble(settings.getLongitude()));
            // commit writes synchronously, so the value is in preferences before the compass
            // starts.
            preferences.edit().putFloat("kiblat_derajat", bearing).commit();
        }

        compass = new CompassSensorListener(activity);
        compass.listener = new QiblaRotator(this);
        if (compass.accelerometer == null || compass.magnetometer == null) {
            new AlertDialog.Builder(activity)
                    .setMessage("Votre téléphone n'a pas de boussole.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DismissFinishListener(compass, activity))
                    .show();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same two-sensor check as the dialog above, so a phone without a compass registers
        // nothing.
        if (compass.accelerometer != null && compass.magnetometer != null) {
            compass.sensorManager.registerListener(compass, compass.accelerometer, SensorManager.SENSOR_DELAY_GAME);
            compass.sensorManager.registerListener(compass, compass.magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both sensor streams while the screen is paused; onResume registers them again.
        compass.sensorManager.unregisterListener(compass);
    }

    // Initial great-circle bearing from the position to the Kaaba, in degrees from north (0..360)
    public static double qiblaBearing(double latitude, double longitude) {
        double phi = Math.toRadians(latitude);
        double kaabaPhi = Math.toRadians(KAABA_LATITUDE);
        // Example: a position on the equator 90 degrees east of the Kaaba gives a deltaLambda of
        // -90 degrees and atan2(-1, 0.392), which is about -68.6 degrees.
        double deltaLambda = Math.toRadians(KAABA_LONGITUDE - longitude);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(deltaLambda),
                Math.cos(phi) * Math.tan(kaabaPhi) - Math.sin(phi) * Math.cos(deltaLambda)));
        // atan2 returns values from -180 to 180, so adding 360 and taking the remainder turns
        // -68.6 into 291.4, while 45 stays 45.
        return (bearing + 360) % 360;
    }
}
