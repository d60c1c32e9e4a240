/*
 * Shows nafila entries as pages in a ViewPager2. They are read from a local SQLite table when the
 * downloaded content is present; otherwise a download panel is shown. onCreate resolves the
 * activity, context, storage paths and settings and takes an initial connectivity reading into the
 * static isOnline. It also registers a network receiver that keeps that flag current until
 * onDestroy. The load, download and permission methods touch the view fields, so they must run
 * only after onCreateView has filled them.
 */
package app.nafila.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.airbnb.lottie.LottieAnimationView;
import com.evvimex.senpray.R;

import app.adapter.NafilaAdapter;
import app.database.NafilaDatabase;
import app.model.PrayerInfo;
import app.preferences.AppSettings;
import app.quran.api.ApiManager;
import app.quran.api.HijriCalendar;
import app.quran.api.NetworkChangeReceiver;
import app.quran.api.PermissionHelper;
import app.quran.api.PrayerListErrorListener;
import app.quran.api.PrayerListResponseListener;
import app.quran.api.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NafilaFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, NetworkChangeReceiver.NetworkListener
{
    //VIEW COMPONENTS
    public static boolean isOnline;
    public Activity activity;
    public ViewPager2 nafilaViewPager;
    public ViewGroup rootView;
    public LottieAnimationView loadingAnimation;
    public LinearLayout offlineContent;
    public CardView onlineNafilaCard, downloadNafilaCard;
    public ConstraintLayout downloadProgressLayout;
    public ProgressBar downloadProgressBar;
    public TextView downloadPercentageText, downloadStatusText;

    //PREFERENCES AND DATA
    public List<PrayerInfo> nafilaList = null;
    public Context context;
    public boolean contentLoaded;
    public AppSettings preferences;
    public ApiManager nafilaApi = null;
    public HijriCalendar hijriCalendar;
    public NetworkChangeReceiver networkReceiver;
    public ArrayList<String> permissions = new ArrayList<>();
    public PermissionHelper permissionHelper;
    public StoragePaths storagePaths;

    // Used by the framework when it re-creates the fragment; onCreate then takes the activity
    public NafilaFragment()
    {
    }

    /**
     * Used when the fragment is created in code; it sets up context, storage paths and settings at
     * once, so onCreate skips that step.
     */
    public NafilaFragment(Activity activity)
    {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        storagePaths = new StoragePaths(this.context);
        preferences = new AppSettings(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Null only after re-creation through the no-argument constructor; the same setup then
        // runs here, once the fragment is attached.
        if (activity == null)
        {
            activity = requireActivity();
            context = activity.getApplicationContext();
            storagePaths = new StoragePaths(context);
            preferences = new AppSettings(context);
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // No active network counts as offline, while a network that is still connecting already
        // counts as online. The flag is static, so all instances share it.
        isOnline = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // Joining the receiver's listener list routes later connectivity changes to
        // onNetworkAvailable and onNetworkLost.
        networkReceiver = new NetworkChangeReceiver(context);
        networkReceiver.listeners.add(this);
        networkReceiver.notifyState(this);
        // Registered on the application context, so the receiver outlives this fragment's views;
        // onDestroy unregisters it.
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate on the same application context; without it the
        // receiver stays registered after the fragment is gone.
        context.unregisterReceiver(networkReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_nafila, container, false);
        hijriCalendar = new HijriCalendar();

        loadingAnimation = rootView.findViewById(R.id.loading_animation);
        nafilaViewPager = rootView.findViewById(R.id.nafila_viewpager);

        offlineContent = rootView.findViewById(R.id.downloadOfflineContent);
        onlineNafilaCard = rootView.findViewById(R.id.online_nafila);

        downloadProgressLayout = rootView.findViewById(R.id.download_progress_main);
        downloadProgressBar = rootView.findViewById(R.id.download_progress);
        downloadPercentageText = rootView.findViewById(R.id.download_progress_percentage);
        downloadStatusText = rootView.findViewById(R.id.download_status);

        downloadNafilaCard = rootView.findViewById(R.id.download_nafila);

        loadingAnimation.setVisibility(View.GONE);

        downloadNafilaCard.setOnClickListener(new NafilaDownloadClickListener(this));
        onlineNafilaCard.setOnClickListener(new PlayNafilaClickListener(this));

        // The stored flag alone is not trusted: isNafilaDownloaded checks the files on disk and
        // rewrites the flag, then it is read again. Example: the flag is true but the image file
        // was deleted, so the second check is false and the download panel shows.
        if (preferences.isNafilaContentDownloaded())
        {
            isNafilaDownloaded();

            if (preferences.isNafilaContentDownloaded())
            {
                loadNafilaFromDatabase();
            }
            else
            {
                offlineContent.setVisibility(View.VISIBLE);
                nafilaViewPager.setVisibility(View.GONE);
            }

        }else{
            offlineContent.setVisibility(View.VISIBLE);
            nafilaViewPager.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onNetworkAvailable()
    {
        isOnline = true;
    }

    @Override
    public void onNetworkLost()
    {
        isOnline = false;
    }

    public boolean isNafilaDownloaded ()
    {
        // Only the files named 1.mp3 and 1.jpg are probed; no other file is checked.
        File nafilaCheckAudio = new File(storagePaths.audioNoMediaPath + "/1.mp3");
        File nafilaCheckImage = new File(storagePaths.imageNoMediaPath + "/1.jpg");

        // commit writes synchronously, so a settings read right after this call sees the new
        // value.
        preferences.editor.putBoolean("com.evvimex.senpray.nafila_content_downloaded", nafilaCheckAudio.exists() && nafilaCheckImage.exists());
        preferences.editor.commit();

        if (!nafilaCheckAudio.exists() || !nafilaCheckImage.exists())
        {
            return false;
        }
        return true;
    }

    public void requestStoragePermissions()
    {
        permissionHelper = new PermissionHelper(activity, new DirectorySetupListener(this));

        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        String message = "Sen Pray a besoin d'accéder à la mémoire du dispositif pour sauvegarder le contenu téléchargé. Veuillez autoriser l'accès pour le bon fonctionnement de l'application.";

        // 998 is the request code; the helper also handles the result, which is why it is kept in
        // a field.
        permissionHelper.requestPermissions(permissions, message, 998);
    }

    public void downloadNafilaImages()
    {
        downloadStatusText.setText("téléchargement des Nafila en cours...");

        // The task reads its parameters as a String array
        new ContentDownloadTask(this, context).execute(new String[]{
                "http://resources.example/nafila/nafila_images.zip",
                storagePaths.imageDir + "/.nafila/"
        });
    }

    /**
     * Forwards each result to permissionHelper, which exists only once requestStoragePermissions
     * has run; before that the field is null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Handle permission request result using the helper
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void loadNafilaFromApi()
    {
        // The pager and download panel are hidden and the loading animation shown while the
        // request is in flight.
        nafilaViewPager.setVisibility(View.GONE);
        offlineContent.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);

        nafilaList = new ArrayList<>();
        nafilaApi = new ApiManager(context);
        HijriCalendar.hijriDay(preferences.getCalendarCorrectionDay());

        // Queue a GET request for the nafila list
        NafilaLoadListener listener = new NafilaLoadListener(this);
        // Both listeners wrap the same ApiManager and NafilaLoadListener, so success and failure
        // reach this fragment through that listener.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.example/api/nafilas", null,
                new PrayerListResponseListener(nafilaApi, listener), new PrayerListErrorListener(nafilaApi, listener));
        // Queuing starts the request; its result arrives later through the listeners, not from
        // this method.
        nafilaApi.requestQueue.add(request);
    }

    public void loadNafilaFromDatabase()
    {
        offlineContent.setVisibility(View.GONE);
        nafilaViewPager.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);

        nafilaList = new ArrayList<>();
        NafilaDatabase db = new NafilaDatabase(context);

        db.openDatabase();

        // Reads every row; with no ORDER BY, rows arrive in whatever order the database returns.
        Cursor cursor = db.database.rawQuery("select * from senpray_nafila", null);

        // On an empty table the cursor is already past the end, so the loop is skipped and the
        // pager gets an empty adapter.
        cursor.moveToFirst();

        List<PrayerInfo> nafilas = new ArrayList<>();

        while (!cursor.isAfterLast())
        {
            PrayerInfo nafila = new PrayerInfo();

            nafila.id       = cursor.getInt(cursor.getColumnIndex("id"));
            // The prays column holds one string, which the database helper splits into an array.
            nafila.prayers    = db.splitToArray(cursor.getString(cursor.getColumnIndex("prays")));
            nafila.benefits    = cursor.getString(cursor.getColumnIndex("benefits"));
            nafila.praysAudio = cursor.getString(cursor.getColumnIndex("prays_audio"));
            nafila.benefitsAudio = cursor.getString(cursor.getColumnIndex("benefits_audio"));
            nafila.rakaCount    = cursor.getInt(cursor.getColumnIndex("raka"));
            nafila.image     = cursor.getString(cursor.getColumnIndex("image"));
            nafila.video     = cursor.getString(cursor.getColumnIndex("video"));

            nafilas.add(nafila);

            Log.d("NAFILA_DATABASE", "getAllNafila(): " + nafila.id + " - " + db.joinArray(nafila.prayers));

            cursor.moveToNext();
        }

        nafilaList = nafilas;
        nafilaViewPager.setAdapter(new NafilaAdapter(nafilas));

        setupPageTransformer ();

        loadingAnimation.setVisibility(View.GONE);
        nafilaViewPager.setVisibility(View.VISIBLE);

        // The cursor and database are closed only after every row has been copied into PrayerInfo
        // objects.
        cursor.close();
        db.database.close();
    }

    public void setDownloadProgressVisible (boolean state)
    {
        if (state)
            downloadProgressLayout.setVisibility(View.VISIBLE);
        else
            downloadProgressLayout.setVisibility(View.GONE);
    }

    public void setupPageTransformer()
    {
        // With clipping off, neighbouring pages draw into the padding and peek in beside the
        // current page.
        nafilaViewPager.setClipToPadding(false);
        nafilaViewPager.setClipChildren(false);

        // Keeps up to three pages on each side attached, so those peeking neighbours are already
        // laid out.
        nafilaViewPager.setOffscreenPageLimit(3);
        // Child 0 of a ViewPager2 is its inner RecyclerView, where the overscroll effect is turned
        // off.
        nafilaViewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // Transformers run in the order added: first the 40-pixel margin between pages, then
        // ScalePageTransformer.
        compositePageTransformer.addTransformer(new MarginPageTransformer(40));
        compositePageTransformer.addTransformer(new ScalePageTransformer(this));

        nafilaViewPager.setPageTransformer(compositePageTransformer);
    }
}
