/*
 * Hosts the tabbed main screen, in which a bottom navigation bar swaps one fragment at a time in
 * fragment_container, starting with the prayer time screen. On creation it asks for auto-start
 * permissions unless settings record them as granted. Permission results go to every attached
 * fragment that implements the permission callback. When permissionsRequested is set, a
 * PermissionHelper is also created to request storage permissions.
 */
package com.evvimex.senpray;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.main.EmptyPermissionCallback;
import app.nafila.ui.MoreToolsFragment;
import app.nafila.ui.NafilaFragment;
import app.nafila.ui.PraytimeFragment;
import app.nafila.ui.QiblaFragment;
import app.nafila.ui.QuranFragment;
import app.preferences.AppSettings;
import app.quran.api.AutoStartHelper;
import app.quran.api.PermissionHelper;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class PraytimeActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Kept so the anonymous navigation listener and the fragments it creates can be given this
     * activity.
     */
    public Activity activity;

    // PERMISSION MANAGEMENT
    public boolean permissionsRequested = false;
    public ArrayList<String> permissionList = new ArrayList<>();

    public PermissionHelper permissionHelper;

    public AppSettings
            prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Content view
        setContentView(R.layout.activity_praytime);

        // CACHE THINGS
        prefs = new AppSettings(getApplicationContext());

        // ASK for AUTOSTART PERMISSION
        if (!prefs.isAutoStartRequiredPermissionsGranted()) {
            // The auto-start helper runs on every creation until settings report those permissions
            // as granted.
            new AutoStartHelper().autoStartExtendHelper(activity);
        }

        // INIT BOTTOM NAVIGATION
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // By default we open PraytimeFragment
        bottomNavigationView.setSelectedItemId(R.id.navigation_praytime);
        // Listen for selections in the bottom navigation
        bottomNavigationView.setOnNavigationItemSelectedListener(navListener);

        // No listener was attached when the item was selected above, so no callback fired; this
        // transaction is what shows the first screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new PraytimeFragment(activity)).commit();
    }

    /**
     * Each selection builds a new fragment, so a tab's screen is recreated on every tap rather
     * than reused.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem navMenu) {
            // The chosen screen replaces the one in the container
            Fragment screen;
            // Any id not listed, including the prayer time item, falls to the default and opens a
            // new PraytimeFragment.
            switch (navMenu.getItemId()) {
                case R.id.navigation_quran:
                    screen = new QuranFragment(activity);
                    break;
                case R.id.navigation_nafila:
                    screen = new NafilaFragment(activity);
                    break;
                case R.id.navigation_qibla:
                    screen = new QiblaFragment(activity);
                    break;
                case R.id.navigation_more:
                    screen = new MoreToolsFragment(activity);
                    break;
                default:
                    screen = new PraytimeFragment(activity);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, screen).commit();
            // Returning true tells the bar to show the tapped item as selected.
            return true;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the app prompts the user with a permission request dialog, the system invokes the onRequestPermissionsResult() callback method, passing it the user response.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The screens that ask for permissions through this activity get the answer too
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only fragments currently attached to the support manager are checked, and each one
            // that implements the callback receives the same arrays.
            if (fragment instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        if (permissionsRequested) {
            // On each result while the flag is set, a new helper with an empty callback is made,
            // both storage permissions are appended to permissionList and requested under the
            // request code just received, and then the result is passed to that helper.
            permissionHelper = new PermissionHelper(this, new EmptyPermissionCallback(PraytimeActivity.this));

            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionHelper.requestPermissions(permissionList, null, requestCode);

            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

            if (requestCode == 998) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        break;
                    }
                    if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                }
            }
        }
    }

}
