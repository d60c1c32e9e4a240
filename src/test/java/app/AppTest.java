package app;

import android.Manifest;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the server stand-in on a free loopback port with api.server pointing at it,
 * and the host's part that Android does at start (Picasso's provider, permissions allowed, an
 * audio decoder for the media player). Tests that move the clock's time zone get it back after.
 */
public abstract class AppTest {
    /**
     * Captured once when the class loads, before any test moves it, so every test ends back in the
     * zone the run started with.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    protected static ApiServer server;

    @Before
    public void startHost() throws Exception {
        // Started on the first test only and kept in the static field for all later tests; port 0
        // lets the system choose a free port.
        if (server == null) {
            server = ApiServer.start(0);
        }
        // Set again before every test because the after step clears it and some tests point it at
        // an unreachable address.
        System.setProperty("api.server", server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a 1000 ms length and is ready with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // FileProvider keeps its roots for the process; each test has storage folders of its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void clearServerSetting() {
        System.clearProperty("api.server");
        TimeZone.setDefault(ZONE);
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 s; each turn runs 50 ms of main-looper time, then sleeps 20 ms of real
        // time so background threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 20 s");
    }
}
