/*
 * Shows the prayer-time screen: the city, the Gregorian date and two HijriCalendar texts, the next
 * prayer with its time, and five prayer rows, each with a muezzin on/off icon. onCreateView builds
 * all of this from AppSettings and from a PrayerTimeManager made from saved or manual coordinates,
 * but only when LocationHelper reports a location; otherwise it asks the user to turn location on.
 * The click listeners keep a reference to this fragment and change its public icon fields and
 * prefs directly. The location helper stops its updates together with the view in onDestroyView.
 */
package app.nafila.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.location.LocationHelper;
import app.prayer.PrayerTimeManager;
import app.preferences.AppSettings;
import app.quran.api.ApiManager;
import app.quran.api.HijriCalendar;
import app.quran.api.RandomPrayerErrorListener;
import app.quran.api.RandomPrayerResponseListener;

import com.evvimex.senpray.MainActivity;
import com.evvimex.senpray.R;

import java.util.Date;
import java.util.Locale;

public class PraytimeFragment extends Fragment {
    /**
     * Set by the one-argument constructor, or in onCreate when the framework re-creates the
     * fragment. The share dialog and the settings alert use it.
     */
    public Activity activity;

    public TextView currentCityView;
    public ImageView calendarButton;
    public TextView gregorianDateView;
    public TextView wolofDateView;
    public TextView hijriDateView;
    public TextView currentNameView;
    public TextView currentHourView;
    public ImageView shareButton;
    public ImageView settingsButton;
    public ImageView currentMuezzinIcon;
    public ImageView fajarIcon;
    public ImageView tisbaarIcon;
    public ImageView taakusaanIcon;
    public ImageView timisIcon;
    public ImageView geeIcon;

    public TextView fajarNameView;
    public TextView tisbaarNameView;
    public TextView taakusaanNameView;
    public TextView timisNameView;
    public TextView geeNameView;

    public TextView fajarHourView;
    public TextView tisbaarHourView;
    public TextView taakusaanHourView;
    public TextView timisHourView;
    public TextView geeHourView;

    public ViewGroup rootView;

    /**
     * Stays null when no location was available in onCreateView. ShareAction reads it, but the
     * share button only gets a listener once this field is set.
     */
    public PrayerTimeManager prayTimes = null;
    public Context appContext;
    public LocationHelper locationHelper = null;
    /**
     * Must be non-null before onCreateView runs, because that method and every volume listener
     * read and write through it.
     */
    public AppSettings prefs = null;
    public ApiManager apiClient = null;

    public ImageView backgroundImageView;
    public Button backgroundImageButton;
    public LinearLayout backgroundImageInfo;
    public TextView backgroundImageTitleView;

    public Runnable updateTask;
    /**
     * Bound to the looper of the thread that calls onCreateView, which is the main thread for
     * fragment views.
     */
    public Handler handler;

    // Used by the framework when it re-creates the fragment; onCreate then takes the activity
    public PraytimeFragment() {
    }

    /**
     * PraytimeFragment constructor
     */
    public PraytimeFragment(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.prefs = new AppSettings(appContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null only after the no-argument constructor; without this step prefs would stay
        // null and onCreateView would fail on its first read.
        if (activity == null) {
            activity = requireActivity();
            appContext = activity.getApplicationContext();
            prefs = new AppSettings(appContext);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new ApiManager is made for each view; loadBackgroundImages sends its request on this
        // client's queue.
        apiClient = new ApiManager(appContext);

        handler = new Handler();

        Locale locale = new Locale("en");
        // Locale.setDefault changes the default for the whole process, not just this screen, so
        // any later default-locale formatting uses English.
        Locale.setDefault(locale);
        Configuration conf = new Configuration();
        conf.locale = locale;

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_praytime, container, false);
        this.currentCityView = (TextView) rootView.findViewById(R.id.praytime_current_city);
        this.calendarButton = (ImageView) rootView.findViewById(R.id.praytime_calendar);
        TextView day = (TextView) rootView.findViewById(R.id.praytime_day);
        this.gregorianDateView = (TextView) rootView.findViewById(R.id.praytime_gregorian_date);
        this.wolofDateView = (TextView) rootView.findViewById(R.id.praytime_wolof_date);
        this.hijriDateView = (TextView) rootView.findViewById(R.id.praytime_hijri_date);
        currentNameView = (TextView) rootView.findViewById(R.id.praytime_current_name);
        currentHourView = (TextView) rootView.findViewById(R.id.praytime_current_hour);
        this.settingsButton = (ImageView) rootView.findViewById(R.id.praytime_settings);
        this.shareButton = (ImageView) rootView.findViewById(R.id.praytime_share);
        this.currentMuezzinIcon = (ImageView) rootView.findViewById(R.id.praytime_current_muezzin);
        this.fajarIcon =  (ImageView) rootView.findViewById(R.id.praytime_muezzin_fajar);
        this.tisbaarIcon =  (ImageView) rootView.findViewById(R.id.praytime_muezzin_tisbaar);
        this.taakusaanIcon = (ImageView) rootView.findViewById(R.id.praytime_muezzin_taakusaan);
        this.timisIcon = (ImageView) rootView.findViewById(R.id.praytime_muezzin_timis);
        this.geeIcon = (ImageView) rootView.findViewById(R.id.praytime_muezzin_gee);

        fajarNameView = (TextView) rootView.findViewById(R.id.praytime_fajar);
        tisbaarNameView = (TextView) rootView.findViewById(R.id.praytime_tisbaar);
        taakusaanNameView = (TextView) rootView.findViewById(R.id.praytime_taakusaan);
        timisNameView = (TextView) rootView.findViewById(R.id.praytime_timis);
        geeNameView = (TextView) rootView.findViewById(R.id.praytime_gee);

        fajarHourView = (TextView) rootView.findViewById(R.id.praytime_fajar_hour);
        tisbaarHourView = (TextView) rootView.findViewById(R.id.praytime_tisbaar_hour);
        taakusaanHourView = (TextView) rootView.findViewById(R.id.praytime_taakusaan_hour);
        timisHourView = (TextView) rootView.findViewById(R.id.praytime_timis_hour);
        geeHourView = (TextView) rootView.findViewById(R.id.praytime_gee_hour);

        this.backgroundImageView = rootView.findViewById(R.id.praytime_background_image);

        this.backgroundImageButton = rootView.findViewById(R.id.praytime_background_image_button);
        this.backgroundImageInfo = rootView.findViewById(R.id.background_image_info);
        // The image info row starts hidden.
        this.backgroundImageInfo.setVisibility(View.GONE);
        this.backgroundImageTitleView = rootView.findViewById(R.id.praytime_background_image_title);

        this.calendarButton.setOnClickListener(
                new HijriCalendarClickListener(this)
        );

        // Must exist before the location check below and before onDestroyView, which removes it
        // from location updates.
        locationHelper = new LocationHelper(appContext);

        (new DelayedRetryRunnable(this)).run();

        // Retrieve city name if location is available
        if (locationHelper.locationAvailable) {
            // These stay 0.0 when no coordinates are saved.
            Double lat = 0.0;
            Double lng = 0.0;

            if (prefs.getLatitude() != null && prefs.getLongitude() != null) {
                // The saved values are strings, so a value that is not a number makes parseDouble
                // throw NumberFormatException.
                lat = Double.parseDouble(prefs.getLatitude());
                lng = Double.parseDouble(prefs.getLongitude());
            }

            // Manual coordinates take priority over saved ones and are written back as the saved
            // pair. Both must be non-zero, so a manual pair of 14.7 and 0.0 is ignored and the
            // saved pair stays in use.
            if (prefs.getManualLatitude() != 0.0 && prefs.getManualLongitude() != 0.0) {
                prefs.setLatitude(prefs.getManualLatitude());
                prefs.setLongitude(prefs.getManualLongitude());

                lat = prefs.getManualLatitude();
                lng = prefs.getManualLongitude();
            }

            prayTimes = new PrayerTimeManager(this.appContext, lat, lng);

            String cityName = "";

            if (prayTimes.locality != null) {
                cityName = prayTimes.locality;
            } else if (prayTimes.adminArea != null) {
                cityName = prayTimes.adminArea;
            } else {
                cityName = prayTimes.countryName;
            }
            // Without a locality, the name shown is the saved city, or empty when no city is
            // saved. With a locality, that name is saved under the city key for later use.
            if (prayTimes.locality == null) {
                if (prefs.getCity() != null) {
                    cityName = prefs.getCity();
                } else {
                    cityName = "";
                }
            } else {
                prefs.editor.putString("com.evvimex.senpray.longitude.city", cityName + "");
                // commit writes synchronously on this thread before the view is returned.
                prefs.editor.commit();
            }

            currentCityView.setText(cityName);

            // Captured once per view: the header, the header icon state and all six listeners use
            // this index until the view is rebuilt.
            int nextPrayerIndex = prayTimes.getNextPrayerIndex();
            // prayerNames and prayerTimes must share indexes, since the same index reads both.
            currentNameView.setText(prayTimes.prayerNames.get(nextPrayerIndex).toString().toUpperCase());
            currentHourView.setText(prayTimes.prayerTimes.get(nextPrayerIndex).toString());

            Date today = new Date();
            gregorianDateView.setText(HijriCalendar.frenchGregorianDate());
            wolofDateView.setText(HijriCalendar.hijriDateFormatted(
                prefs.getCalendarCorrectionDay()
            ));
            hijriDateView.setText(HijriCalendar.hijriDateText(
                prefs.getCalendarCorrectionDay()
            ));
            this.shareButton.setOnClickListener(
                    new ShareClickListener(this)
            );
            this.settingsButton.setOnClickListener(
                    new SettingsClickListener(this)
            );

            // The header icon shows the setting of whichever prayer is next, looked up by index;
            // the row icons below read their own named settings.
            if (prefs.isMuezzinEnabled(nextPrayerIndex)) {
                // change to on
                this.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_up);
            } else {
                // change to off
                this.currentMuezzinIcon.setImageResource(R.drawable.ic_volume_off);
            }

            if (prefs.isFajrMuezzin()) {
                // change to on
                this.fajarIcon.setImageResource(R.drawable.ic_volume_up);
            } else {
                // change to off
                this.fajarIcon.setImageResource(R.drawable.ic_volume_off);
            }

            if (prefs.isTisbaarMuezzin()) {
                // change to on
                this.tisbaarIcon.setImageResource(R.drawable.ic_volume_up);
            } else {
                // change to off
                this.tisbaarIcon.setImageResource(R.drawable.ic_volume_off);
            }

            if (prefs.isTakusaanMuezzin()) {
                // change to on
                this.taakusaanIcon.setImageResource(R.drawable.ic_volume_up);
            } else {
                // change to off
                this.taakusaanIcon.setImageResource(R.drawable.ic_volume_off);
            }

            if (prefs.isTimisMuezzin()) {
                // change to on
                this.timisIcon.setImageResource(R.drawable.ic_volume_up);
            } else {
                // change to off
                this.timisIcon.setImageResource(R.drawable.ic_volume_off);
            }

            if (prefs.isGueeMuezzin()) {
                // change to on
                this.geeIcon.setImageResource(R.drawable.ic_volume_up);
            } else {
                // change to off
                this.geeIcon.setImageResource(R.drawable.ic_volume_off);
            }

            // Every listener gets the next-prayer index, so a row toggle can also refresh the
            // header icon when that row is the next prayer.
            this.currentMuezzinIcon.setOnClickListener(
                    new MuezzinVolumeListener(this, nextPrayerIndex)
            );

            this.fajarIcon.setOnClickListener(
                    new FajarVolumeListener(this, nextPrayerIndex)
            );

            this.tisbaarIcon.setOnClickListener(
                    new TisbaarVolumeListener(this, nextPrayerIndex)
            );

            this.taakusaanIcon.setOnClickListener(
                    new TakusaanVolumeListener(this, nextPrayerIndex)
            );

            this.timisIcon.setOnClickListener(
                    new TimisVolumeListener(this, nextPrayerIndex)
            );

            this.geeIcon.setOnClickListener(
                    new GueeVolumeListener(this, nextPrayerIndex)
            );

            // Indexes up to 6 are read, so each list must hold at least seven entries whenever it
            // is non-empty. Rows show indexes 0, 2, 3, 5 and 6 and leave out 1 and 4.
            if (prayTimes.prayerNames.size() > 0) {
                fajarNameView.setText(prayTimes.prayerNames.get(0).toString().toUpperCase());
                tisbaarNameView.setText(prayTimes.prayerNames.get(2).toString().toUpperCase());
                taakusaanNameView.setText(prayTimes.prayerNames.get(3).toString().toUpperCase());
                timisNameView.setText(prayTimes.prayerNames.get(5).toString().toUpperCase());
                geeNameView.setText(prayTimes.prayerNames.get(6).toString().toUpperCase());
            }

            if (prayTimes.prayerTimes.size() > 0) {
                fajarHourView.setText(prayTimes.prayerTimes.get(0).toString());
                tisbaarHourView.setText(prayTimes.prayerTimes.get(2).toString());
                taakusaanHourView.setText(prayTimes.prayerTimes.get(3).toString());
                timisHourView.setText(prayTimes.prayerTimes.get(5).toString());
                geeHourView.setText(prayTimes.prayerTimes.get(6).toString());
            }
        } else {
            // No location provider is on: offer the settings screen
            new LocationHelper(activity).showSettingsAlert();
        }

        // Runs whether or not a location was found.
        updateTask = new DelayedRetryScheduler(this);
        updateTask.run();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // locationHelper is always assigned in onCreateView, so it is non-null here for any view
        // that was created.
        super.onDestroyView();
        // The helper made in onCreateView stops its location updates with the view.
        locationHelper.locationManager.removeUpdates(locationHelper);
    }

    /**
     * Fetches background image stories and returns before building a request when there is no
     * network. ImageLoadCallback gets the result through the response and error listeners, which
     * run later, after this method has returned.
     */
    public void loadBackgroundImages() {
        if (!MainActivity.isNetworkConnected) {
            return;
        }

        ApiManager api = this.apiClient;
        ImageLoadCallback callback = new ImageLoadCallback(this);
        // GET request for the background image stories
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.prayerapp.example/api/background_image_stories", null,
                new RandomPrayerResponseListener(api, callback), new RandomPrayerErrorListener(api, callback));
        api.requestQueue.add(request);
    }
}
