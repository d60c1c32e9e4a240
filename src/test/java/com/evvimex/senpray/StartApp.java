package com.evvimex.senpray;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.AppTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on the Robolectric phone, not a test: `mvn -q test -Dtest=StartApp`, with
 * -Dlocation=lat,lng for the phone's last known position and -Dtap=id,id,... for taps. After the
 * host's part of AppTest it launches the launcher activity, and prints each screen and writes it as
 * a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    private Activity top;
    private int screen;

    @Test
    public void start() throws Exception {
        String location = System.getProperty("location");
        // The property reads "lat,lng". A value without a comma or with a non-number throws here.
        if (location != null && !location.isEmpty()) {
            String[] latLng = location.split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(latLng[0].trim()));
            fix.setLongitude(Double.parseDouble(latLng[1].trim()));
            fix.setTime(System.currentTimeMillis());
            LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
            // The simulated fix becomes the phone's last known position before the app launches.
            shadowOf(manager).simulateLocation(fix);
        }

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launcher);
        show("start");

        String taps = System.getProperty("tap", "");
        // With no taps, split gives a single empty id, which the next check skips.
        for (String id : taps.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            View view = find(id.trim());
            // A tap whose view is not on screen is reported and skipped, so the later taps still
            // run.
            if (view == null) {
                System.out.println("== no view '" + id.trim() + "' on this screen");
                continue;
            }
            view.performClick();
            settle();
            // A tap may start another activity, and follow() makes it the new top before the
            // screen is shown.
            follow();
            show("tap " + id.trim());
        }
    }

    // Starts the activity an intent names, as the system would, and waits for it to settle
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        top = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        follow();
    }

    // Follows the activities the top one started that belong to the app
    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            // Only the first in-app intent is followed; intents outside the app are printed and
            // dropped.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(top.getPackageName())) {
                open(next);
                // open() already follows the new activity's own starts. Any intents still queued
                // on the old top are left unread.
                return;
            }
            System.out.println("== started outside the app: " + next);
        }
    }

    // Runs the main looper while the network answers
    private static void settle() throws InterruptedException {
        // 40 rounds of 100 ms looper time plus 50 ms real sleep give about 4 s of looper time and
        // 2 s of real time. The sleep lets background threads deliver network replies.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is showing is captured in place of the activity underneath.
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top.getWindow().getDecorView();
    }

    private View find(String name) {
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        // getIdentifier returns 0 when the name is unknown, so framework ids are tried next.
        if (id == 0) {
            id = top.getResources().getIdentifier(name, "id", "android");
        }
        return id == 0 ? null : root().findViewById(id);
    }

    private void show(String step) throws Exception {
        View root = root();
        System.out.println("== " + step + ": " + top.getClass().getSimpleName()
                + (root != top.getWindow().getDecorView() ? " + dialog" : ""));
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // Measures at 1080x1920. A dialog's height is AT_MOST so that it keeps its own height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920,
                root == top.getWindow().getDecorView() ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // createBitmap rejects a zero width or height, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getMeasuredWidth()), Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The counter numbers the files in the order the screens are shown. The target directory
        // must already exist.
        File png = new File("target/screen-" + (screen++) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + png + ")");
    }

    private static void collect(View view, List<String> texts) {
        // An invisible view hides its whole subtree from the text list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so each text prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
