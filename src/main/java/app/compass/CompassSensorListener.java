/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and hands it to
 * a QiblaRotator. Both readings are smoothed with a low-pass filter into shared arrays. After each
 * event, the code rebuilds the rotation matrix from both arrays and takes the azimuth. Events
 * arrive only after this object is registered with sensorManager.
 */
package app.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.nafila.ui.QiblaRotator;

public class CompassSensorListener implements SensorEventListener {
    public static final String TAG = CompassSensorListener.class.getSimpleName();

    public SensorManager sensorManager;
    public Sensor accelerometer, magnetometer;
    /**
     * The filtered vectors start at zero and carry over between events; each matrix is 3 by 3,
     * stored flat in 9 floats.
     */
    public float[] gravity = new float[3], geomagnetic = new float[3], rotationMatrix = new float[9], inclinationMatrix = new float[9];

    /**
     * May be null; headings are then computed but not delivered.
     */
    public QiblaRotator listener;

    public CompassSensorListener(Context ctx) {
        sensorManager =  (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no such sensor.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        // low-pass filter factor
        final float alpha = 0.97f;

        // Keeps the filter and matrix updates from interleaving if events arrive on more than one
        // thread.
        synchronized (this) {

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                // Each reading adds 3% to the running value. From zero under a steady value v, the
                // result after n readings is v(1 - 0.97^n), so it reaches about half of v after 23
                // readings.
                gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
                gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
                gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

                geomagnetic[0] = alpha * geomagnetic[0] + (1 - alpha) * event.values[0];
                geomagnetic[1] = alpha * geomagnetic[1] + (1 - alpha) * event.values[1];
                geomagnetic[2] = alpha * geomagnetic[2] + (1 - alpha) * event.values[2];
            }

            // Returns false while the gravity or field vector is near zero, for example before
            // either sensor has reported, and no heading is sent until it succeeds.
            boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);
            if (success) {

                float[] orientation = new float[3];

                SensorManager.getOrientation(rotationMatrix, orientation);
                float azimuth = (float) Math.toDegrees(orientation[0]); // orientation
                // The azimuth in degrees runs from -180 to 180; adding 360 and taking the
                // remainder maps it to 0 up to 360, so -90 becomes 270.
                azimuth = (azimuth + 0 + 360) % 360;

                if (listener != null) {
                    listener.rotateCompass(azimuth);
                }
            }

        }
    }
}
