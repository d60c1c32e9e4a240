/*
 * Serves as the home screen: on first access it hands off to onboarding and closes; otherwise it
 * resolves coordinates and shows the city, three dates and a daily verse. Network state lives in
 * the static isNetworkConnected flag, which is seeded from ConnectivityManager in onCreate and
 * then updated through onNetworkAvailable and onNetworkLost, the callbacks this activity offers as
 * a listener of the registered NetworkChangeReceiver. Stored GPS coordinates are read first;
 * manual ones, when both are non-zero, replace them and are saved back before a PrayerTimeManager
 * is built and schedules its next alarm. A granted location permission under request code 999
 * opens PraytimeActivity.
 */
package com.evvimex.senpray;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import app.ui.main.LocationPermissionClickListener;
import app.ui.main.VerseCallback;
import app.location.LocationHelper;
import app.preferences.AppSettings;
import app.prayer.PrayerTimeManager;
import app.quran.api.ApiManager;
import app.quran.api.HijriCalendar;
import app.quran.api.NetworkChangeReceiver;
import app.quran.api.PermissionHelper;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, NetworkChangeReceiver.NetworkListener {
    public AppSettings prefs = null;
    public PrayerTimeManager praytimeCalculator = null;
    public ApiManager dailyLoader = null;
    public Button startButton;
    public NetworkChangeReceiver connectivityReceiver;
    public LocationHelper locationHelper;
    public TextView cityText, sourateInfoText, hijriDateText, wolofDateText, gregorianDateText, verseFrenchText, verseText;
    public LinearLayout noDataLayout, surahGroupInfo; // For layout visibility control
    public ConstraintLayout dataLayout;

    public ArrayList<String> permissionList = new ArrayList<>();
    public PermissionHelper permissionHelper;

    /**
     * Static, so the last known connectivity is shared by every instance; initViews reads it to
     * decide whether a new daily surah may be fetched.
     */
    public static boolean isNetworkConnected;

    public MainActivity() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("resultCode", 0) == Activity.RESULT_OK) {
                    String resultValue = intent.getStringExtra("resultValue");
                    Toast.makeText(MainActivity.this, resultValue, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onNetworkAvailable() {
        isNetworkConnected = true;
    }

    @Override
    public void onNetworkLost() {
        isNetworkConnected = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Check initial network state
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; with no active network the flag
        // starts false.
        isNetworkConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // NETWORK MANAGEMENT
        connectivityReceiver = new NetworkChangeReceiver(this);
        connectivityReceiver.listeners.add(this);
        connectivityReceiver.notifyState(this);
        // Registration happens before the first-access redirect, so the receiver is registered
        // even when the activity finishes early, and onDestroy unregisters it in that case too.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        Log.d("PRAYIME_ACTIVITY_TEST", "init starts");
        startButton = (Button) findViewById(R.id.start_praytime);
        startButton.setOnClickListener(new LocationPermissionClickListener(this));

        prefs = new AppSettings(getApplicationContext());
        Log.d("PRAYIME_ACTIVITY_TEST", "isUserFirstAcces: " + String.valueOf(prefs.isUserFirstAccess()));

        // REDIRECT TO ONBOARDING PAGE IF IT IS THIS USER FIRST ACCESS
        if (prefs.isUserFirstAccess()) {
            // On first access, onboarding starts and this screen finishes at once, so
            // locationHelper stays null and initViews never runs; that is why onDestroy checks
            // locationHelper for null.
            startActivity(new Intent(getApplicationContext(), SenprayOnboardingActivity.class));
            finish();
            return;
        } else {
            // INITIALIZE LOCATION
            // Initialisation du gestionnaire de localisation
            locationHelper = new LocationHelper(getApplicationContext());
        }

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // The location updates started in onCreate end with this activity.
        if (locationHelper != null) {
            // The helper itself is passed to removeUpdates, so it is the listener registered with
            // its own locationManager.
            locationHelper.locationManager.removeUpdates(locationHelper);
        }
    }

    /*

      When the app prompts the user with a permission request dialog, the system invokes the onRequestPermissionsResult() callback method, passing it the user response.
    */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 999 leads onward. The first entry that is fine or coarse location and
        // granted opens PraytimeActivity and ends the loop, so either grant is enough. For
        // example, permissions [FINE, COARSE] with results [DENIED, GRANTED] open it on the second
        // entry.
        if (requestCode == 999) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getApplicationContext(), PraytimeActivity.class));
                    return;
                } else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getApplicationContext(), PraytimeActivity.class));
                    return;
                }
            }
        }
    }

    private void initViews() {
        Log.d("PRAYIME_ACTIVITY_TEST", "initViews starts");
        // Content layouts
        noDataLayout = (LinearLayout) findViewById(R.id.mainContentWithoutData);
        // The no-data layout starts visible and is hidden below only when a non-blank city name is
        // found.
        noDataLayout.setVisibility(View.VISIBLE);

        dataLayout = (ConstraintLayout) findViewById(R.id.mainContentWithData);

        // CACHE UI
        cityText = findViewById(R.id.praytime_current_city);
        gregorianDateText = findViewById(R.id.praytime_gregorian_date);
        wolofDateText = findViewById(R.id.praytime_wolof_date);
        hijriDateText = findViewById(R.id.praytime_hijri_date);
        verseText = findViewById(R.id.sourat_verse);
        verseFrenchText = findViewById(R.id.sourat_verse_french);
        sourateInfoText = findViewById(R.id.sourat_info);
        surahGroupInfo = (LinearLayout) findViewById(R.id.surat_group_info);

        // The verse block stays hidden unless the cached-verse branch at the end of this method
        // shows it.
        surahGroupInfo.setVisibility(View.GONE);

        // GET USER LOCATION
        Double gpsLat = 0.0;
        // Zero means no location: the checks below treat 0.0 on either axis as unset.
        Double gpsLng = 0.0;
        String currentCity = null;
        Log.d("PRAYIME_ACTIVITY_TEST", "BEFORE|lat: " + prefs.getLatitude());
        Log.d("PRAYIME_ACTIVITY_TEST", "BEFORE|lng: " + prefs.getLongitude());

        // Stored coordinates are strings and are parsed only when both are present; otherwise both
        // stay 0.0.
        if (prefs.getLatitude() != null && prefs.getLongitude() != null) {
            gpsLat = Double.parseDouble(prefs.getLatitude());
            gpsLng = Double.parseDouble(prefs.getLongitude());
            Log.d("PRAYIME_ACTIVITY_TEST", "AFTER|lat: " + gpsLat);
            Log.d("PRAYIME_ACTIVITY_TEST", "AFTER|lng: " + gpsLng);
        }

        // GET CITY BY MANUAL COORDINATES
        Log.d("PRAYIME_ACTIVITY_TEST", "man lat: " + prefs.getManualLatitude());
        Log.d("PRAYIME_ACTIVITY_TEST", "man lng: " + prefs.getManualLongitude());

        // Manual coordinates override the stored ones only when both are non-zero, and they are
        // written back as the stored latitude and longitude. For example, manual (14.69, -17.44)
        // replaces everything, while manual (0.0, -17.44) is ignored.
        if (prefs.getManualLatitude() != 0.0 && prefs.getManualLongitude() != 0.0) {
            prefs.setLatitude(prefs.getManualLatitude());
            prefs.setLongitude(prefs.getManualLongitude());

            gpsLat = prefs.getManualLatitude();
            gpsLng = prefs.getManualLongitude();
        }

        // GET USER LOCALITY
        if (gpsLng != 0.0 && gpsLat != 0.0) {
            // Built only for a usable pair. The manager supplies the locality name, and the next
            // prayer alarm is scheduled every time this screen initialises with coordinates.
            praytimeCalculator = new PrayerTimeManager(getApplicationContext(), gpsLat, gpsLng);
            praytimeCalculator.scheduleNextAlarm();

            currentCity = praytimeCalculator.locality;
        }

        // DETERMINE THE CONTENT LAYOUT TO SHOW
        if (currentCity != null && !currentCity.trim().isEmpty()) {
            // Reached only for a non-blank locality. A null, empty or whitespace-only one falls to
            // the else branch, which shows the saved city, or an empty string, and leaves the
            // no-data layout visible.
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);

            prefs.setLocalityCity(currentCity);
        } else {
            if (prefs.getCity() != null) {
                currentCity = prefs.getCity();
            } else {
                currentCity = "";
            }
        }
        cityText.setText(currentCity);

        // GET WOLOF HIJRI DATE
        Date now = new Date();
        gregorianDateText.setText(HijriCalendar.frenchGregorianDate());
        // Both Hijri texts take the calendar correction from settings, so changing that value
        // shifts the displayed day.
        wolofDateText.setText(HijriCalendar.hijriDateFormatted(prefs.getCalendarCorrectionDay()));
        hijriDateText.setText(HijriCalendar.hijriDateText(prefs.getCalendarCorrectionDay()));

        // LOAD DAILY SOURATE
        dailyLoader = new ApiManager(getApplicationContext());
        // A new surah is fetched only when the day has changed and the static network flag is
        // true; VerseCallback receives this activity. Otherwise the cached verse, French verse and
        // info are shown, but only if a cached verse exists; with none, the verse block stays
        // hidden.
        if (prefs.isDayChange() && isNetworkConnected) {
            dailyLoader.loadRandomSurah(null, new VerseCallback(this));
        } else {
            if (prefs.getDailySuratVerse() != null) {
                surahGroupInfo.setVisibility(View.VISIBLE);

                verseText.setText(prefs.getDailySuratVerse());
                verseFrenchText.setText(prefs.getDailySourtaFrenchVerse());
                sourateInfoText.setText(prefs.getDailySourtaInfos());
            }
        }
    }
}
