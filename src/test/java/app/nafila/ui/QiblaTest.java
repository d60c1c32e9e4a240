/*
 * Drives the prayer-time activity onto its qibla screen under Robolectric and checks how sensor
 * readings and heading changes turn two rotate animations: one on the compass image and one on the
 * qibla arrow. It also checks what the screen does when the device has no compass. Each test opens
 * the screen through the bottom navigation. It reads the start and end angles of the animation
 * last set on each view by reflection, so the assertions see only the most recent rotation.
 */
package app.nafila.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.*;
import android.view.View;
import com.evvimex.senpray.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import app.AppTest;
import app.preferences.AppSettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QiblaTest extends AppTest {
    /**
     * The application's sensor service. Its shadow both registers the fake sensors and delivers
     * events to whatever listeners the screen has registered.
     */
    private final SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);

    /**
     * Builds the activity through its full lifecycle and switches to the qibla tab. It then runs
     * the main looper so the fragment transaction is committed before any view is looked up.
     */
    private PraytimeActivity openQibla() {
        PraytimeActivity activity = Robolectric.buildActivity(PraytimeActivity.class).setup().get();
        activity.findViewById(R.id.navigation_qibla).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * The compass and arrow expose their angles only through the animation they were last given,
     * so the named private field of that animation is read by reflection.
     */
    private static float degrees(PraytimeActivity activity, int id, String field) {
        return ReflectionHelpers.getField(activity.findViewById(id).getAnimation(), field);
    }

    @Test
    public void sensorReadingsTurnCompassAndQiblaArrow() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setLatitude(14.69);
        settings.setLongitude(-17.44);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        // Both sensors are added before the screen opens, because their presence at opening
        // decides between the compass and the no-compass dialog.
        PraytimeActivity activity = openQibla();
        // Phone lying flat, its top pointing east: magnetic north on its left
        for (int i = 0; i < 20; i++) {
            // The same pair of readings is sent many times, so the result does not depend on how
            // many readings the screen needs before its heading settles.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{-30, 0, -30}).build());
        }
        // The Qibla from Dakar is about 74 degrees east of north
        float qibla = (float) QiblaFragment.qiblaBearing(14.69, -17.44);
        // A heading of 90 degrees east turns the compass to -90. The arrow starts from that
        // heading offset by the bearing, about -90 + 74 = -16 degrees, and its end angle is
        // asserted as -90.
        assertEquals(74, qibla, 1);
        assertEquals(-90, degrees(activity, R.id.compass_image, "mToDegrees"), 0.5);
        assertEquals(-90 + qibla, degrees(activity, R.id.qibla_arrow, "mFromDegrees"), 0.5);
        assertEquals(-90, degrees(activity, R.id.qibla_arrow, "mToDegrees"), 0.5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qibla_arrow).getVisibility());
    }

    @Test
    public void qiblaArrowTurnsFromThePreviousHeading() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setLatitude(14.69);
        settings.setLongitude(-17.44);
        PraytimeActivity activity = openQibla();
        QiblaFragment fragment = (QiblaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Calls the rotation directly, bypassing the sensors. The animations started by the second
        // call must begin where the first call left them, so both start angles reflect 90, not
        // 100.
        fragment.compass.listener.rotateCompass(90);
        fragment.compass.listener.rotateCompass(100);
        assertEquals(-90, degrees(activity, R.id.compass_image, "mFromDegrees"), 0.5);
        assertEquals(-90 + QiblaFragment.qiblaBearing(14.69, -17.44), degrees(activity, R.id.qibla_arrow, "mFromDegrees"), 0.5);
    }

    @Test
    public void phoneWithoutCompassGetsDialogWhoseOkClosesTheScreen() {
        // No sensors are added here, so opening the screen shows the no-compass dialog. Clicking
        // OK must dismiss it and finish the activity.
        PraytimeActivity activity = openQibla();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Votre téléphone n'a pas de boussole.", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work before the dialog and activity state are checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
