/*
 * Shows the prayer-time settings screen from R.xml.settings, fills in list values that are unset,
 * keeps each summary showing the current choice, and plays a muezzin sample on tap. onCreate looks
 * up every preference by key and creates the sample player. It then sets defaults and summaries
 * before attaching the change listeners, so the first summaries come from the stored values. The
 * list listeners treat a chosen value as the position of its entry, and the muezzin listener also
 * swaps the player. The player and the isAdhanPlaying flag are shared by the test tap, the muezzin
 * listener and onDestroy, which releases the player.
 */
package com.evvimex.senpray;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.LinearLayout;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, DatePickerDialog.OnDateSetListener {

    /**
     * Each field stays null until onCreate looks it up; the key strings below must match the keys
     * in R.xml.settings, because findPreference returns null for a key it does not find.
     */
    public ListPreference        calculationMethodPref     = null;
    public ListPreference        asrJuristicMethodPref     = null;
    public ListPreference        adjustHighLatitudePref    = null;
    public ListPreference        praytimeNamePref          = null;
    public ListPreference        praytimeMuezzinPref       = null;
    public ListPreference        calendarCorrectionDayPref = null;
    public EditTextPreference    manualLatitudePref        = null;
    public EditTextPreference    manualLongitudePref       = null;
    public SwitchPreference      praytimeNotificationPref  = null;
    public SwitchPreference      nafilaNotificationPref = null;
    public SwitchPreference      importantSpeechNotificationPref = null;
    public Preference            adhanTestPref             = null;
    /**
     * These keys also name the values in the default SharedPreferences, so renaming one leaves an
     * earlier stored value under the old name and the preference reads as unset.
     */
    public String                calculationMethodKey      = "com.evvimex.senpray.calculationMethod";
    public String                asrJuristicMethodKey      = "com.evvimex.senpray.asrJuristicMethod";
    public String                adjustHighLatitudeKey     = "com.evvimex.senpray.adjusHighLatitude";
    public String                praytimeNameKey           = "com.evvimex.senpray.praytime_name";
    public String                praytimeMuezzinKey        = "com.evvimex.senpray.praytime_muezzin";
    public String                manualLatitudeKey         = "com.evvimex.senpray.manual_latitude";
    public String                manualLongitudeKey        = "com.evvimex.senpray.manual_longitude";
    public String                adhanTestKey              = "com.evvimex.senpray.adhan_test";
    public String                praytimeNotificationKey   = "com.evvimex.senpray.praytime_notification";
    public String                nafilaNotificationKey   = "com.evvimex.senpray.nafila_notification";
    public String                importantSpeechNotificationKey   = "com.evvimex.senpray.important_speech_notification";
    public String                calendarCorrectionDayKey  = "com.evvimex.senpray.calendar_correction_day";
    /**
     * Set true when the test tap starts the sample and false when a tap stops it or the muezzin
     * listener swaps the player; it stays true after the sample ends on its own, so the tap also
     * checks isPlaying.
     */
    public boolean               isAdhanPlaying            = false;
    public SharedPreferences     sharedPreferences;
    /**
     * Replaced when the muezzin changes; the old player is released before the new one is created.
     */
    public MediaPlayer           adhanPlayer = null;


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findPreference, which finds only preferences already inflated from the
        // XML.
        addPreferencesFromResource(R.xml.settings);

        LinearLayout root = (LinearLayout)findViewById(android.R.id.list).getParent().getParent().getParent();

        // The same default store that the preference screen reads and writes for these keys.
        sharedPreferences    = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        calculationMethodPref     = (ListPreference)     findPreference(calculationMethodKey);
        asrJuristicMethodPref     = (ListPreference)     findPreference(asrJuristicMethodKey);
        adjustHighLatitudePref    = (ListPreference)     findPreference(adjustHighLatitudeKey);
        praytimeNamePref          = (ListPreference)     findPreference(praytimeNameKey);
        praytimeMuezzinPref       = (ListPreference)     findPreference(praytimeMuezzinKey);
        calendarCorrectionDayPref = (ListPreference)     findPreference(calendarCorrectionDayKey);
        manualLatitudePref        = (EditTextPreference) findPreference(manualLatitudeKey);
        manualLongitudePref       = (EditTextPreference) findPreference(manualLongitudeKey);
        praytimeNotificationPref  = (SwitchPreference)   findPreference(praytimeNotificationKey);
        nafilaNotificationPref  = (SwitchPreference)   findPreference(nafilaNotificationKey);
        importantSpeechNotificationPref = (SwitchPreference)   findPreference(importantSpeechNotificationKey);
        adhanTestPref             = (Preference)         findPreference(adhanTestKey);



        // Starts with the first muezzin's sample; a stored muezzin value read further down may
        // replace it.
        adhanPlayer = MediaPlayer.create(getApplicationContext(), R.raw.muezin_touba);

        // Returning true lets the framework store the new switch state; the setChecked calls set
        // the same value on the switch.
        praytimeNotificationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                if (newValue instanceof Boolean) {
                    boolean checked = (Boolean) newValue;
                    if (checked) {
                        praytimeNotificationPref.setChecked(true);
                    } else {
                        praytimeNotificationPref.setChecked(false);
                    }
                }
                return true;
            }
        });

        // Same pattern as the prayer-time switch, applied to the nafila reminder switch.
        nafilaNotificationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                if (newValue instanceof Boolean) {
                    boolean checked = (Boolean) newValue;
                    if (checked) {
                        nafilaNotificationPref.setChecked(true);
                    } else {
                        nafilaNotificationPref.setChecked(false);
                    }
                }
                return true;
            }
        });

        importantSpeechNotificationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object newValue) {

                boolean checked = (Boolean) newValue;
                if (checked) {
                    importantSpeechNotificationPref.setEnabled(true);
                } else {
                    importantSpeechNotificationPref.setEnabled(false);
                }
                return true;
            }
        });

        // Returning false here means a toggle of this switch is not stored, so its value stays
        // what the preference store already holds.
        importantSpeechNotificationPref.setOnPreferenceChangeListener (new Preference.OnPreferenceChangeListener () {

            @Override
            public boolean onPreferenceChange (Preference arg0, Object newValue) {
                return false;
            }
        });



        // A tap while the sample plays stops it and rewinds; any other tap starts it, so taps
        // alternate between start and stop.
        adhanTestPref.setOnPreferenceClickListener (new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Toggles between playing and stopped; pausing and seeking to 0 lets the next
                // start play from the beginning.
                // A sample that played to its end counts as stopped, so one tap starts it again.
                if (isAdhanPlaying && adhanPlayer.isPlaying()) {
                    adhanPlayer.pause();
                    adhanPlayer.seekTo(0);

                    isAdhanPlaying = false;
                } else {
                    adhanPlayer.start();
                    isAdhanPlaying = true;
                }
                // Returning false leaves the click to the framework's default handling as well.
                return false;
            }
        });



        if (calculationMethodPref.getValue() == null) {
            // The default is stored as the value the resource holds, as in the XML.
            calculationMethodPref.setValue(getString(R.string.default3));
        }
        // getEntry returns the label paired with the stored value, so the summary shows that label
        // and not the raw value; the same step follows each list below.
        calculationMethodPref.setSummary(calculationMethodPref.getEntry().toString());

        if (asrJuristicMethodPref.getValue() == null) {
            asrJuristicMethodPref.setValue(getString(R.string.default0));
        }
        asrJuristicMethodPref.setSummary(asrJuristicMethodPref.getEntry().toString());

        if (adjustHighLatitudePref.getValue() == null) {
            adjustHighLatitudePref.setValue(getString(R.string.default0));
        }
        adjustHighLatitudePref.setSummary(adjustHighLatitudePref.getEntry().toString());

        if (praytimeNamePref.getValue() == null) {
            // The names list has the values 0 and 1; its XML default is 1.
            praytimeNamePref.setValue("1");
        }
        praytimeNamePref.setSummary(praytimeNamePref.getEntry().toString());

        // An unset muezzin keeps the player made above. A stored value of 0 or 1 picks the
        // matching sample, and any other number leaves the first sample in place.
        if (praytimeMuezzinPref.getValue() == null) {
            praytimeMuezzinPref.setValue(getString(R.string.default0));
        } else {
            Log.d("Settings_Activity", "Muezzin: " + praytimeMuezzinPref.getValue());
            // The stored value is read as the muezzin number; text that is not an integer makes
            // parseInt throw NumberFormatException here.
            int muezzinIndex = Integer.parseInt(praytimeMuezzinPref.getValue().toString());
            // Setting the Adhan of the muezzin
            switch(muezzinIndex) {
                case 0:
                    // The default player made above is released before it is replaced.
                    adhanPlayer.release();
                    adhanPlayer = MediaPlayer.create(getApplicationContext(), R.raw.muezin_touba);
                    break;
                case 1:
                    adhanPlayer.release();
                    adhanPlayer = MediaPlayer.create(getApplicationContext(), R.raw.mmn);
                    break;
            }
        }
        praytimeMuezzinPref.setSummary(praytimeMuezzinPref.getEntry().toString());

        if (calendarCorrectionDayPref.getValue() == null) {
            // Like the other lists, the default is written through setValue, so it is stored
            // before getEntry reads it for the summary.
            calendarCorrectionDayPref.setValue(getString(R.string.default_2));
        }
        calendarCorrectionDayPref.setSummary(calendarCorrectionDayPref.getEntry().toString());

        // When no text is stored, the summary keeps what the XML gave it. Blank text shows the
        // lat_summary hint, and anything else shows the typed latitude; the longitude block below
        // follows the same rule.
        if (manualLatitudePref.getText() != null) {
            if (manualLatitudePref.getText().trim().equals("")) {
                manualLatitudePref.setSummary(R.string.lat_summary);
            } else {
                manualLatitudePref.setSummary(manualLatitudePref.getText().toString());
            }
        }

        if (manualLongitudePref.getText() != null) {
            if (manualLongitudePref.getText().trim().equals("")) {
                manualLongitudePref.setSummary(R.string.lng_summary);
            } else {
                manualLongitudePref.setSummary(manualLongitudePref.getText().toString());
            }
        }

        // The listener treats each value as the position of its entry, so setValueIndex(value)
        // selects it: value "2" selects the third entry. Returning true then lets the framework
        // store newValue too.
        calculationMethodPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                calculationMethodPref.setValueIndex(Integer.parseInt(newValue.toString()));
                preference.setSummary(calculationMethodPref.getEntry().toString());
                return true;
            }
        });

        asrJuristicMethodPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                asrJuristicMethodPref.setValueIndex(Integer.parseInt(newValue.toString()));
                preference.setSummary(asrJuristicMethodPref.getEntry().toString());
                return true;
            }
        });

        // Same value-as-position rule as the calculation method, with the incoming value logged
        // first.
        adjustHighLatitudePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Log.d("LOG", "" + newValue);
                adjustHighLatitudePref.setValueIndex(Integer.parseInt(newValue.toString()));
                preference.setSummary(adjustHighLatitudePref.getEntry().toString());
                return true;
            }
        });

        // Same value-as-position rule for the prayer-name list, which holds the values 0 and 1.
        praytimeNamePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                praytimeNamePref.setValueIndex(Integer.parseInt(newValue.toString()));
                preference.setSummary(praytimeNamePref.getEntry().toString());
                return true;
            }
        });

        praytimeMuezzinPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Log.d("Settings_Activity", "Muezzin: " + newValue.toString());
                // Swaps the sample player when the muezzin changes; the old player is released, so
                // a sound already playing stops and the next tap starts the new muezzin.
                int muezzinIndex = Integer.parseInt(newValue.toString());
                // Releasing here also stops a sample that is playing, which is why isAdhanPlaying
                // is cleared right after.
                adhanPlayer.release();
                isAdhanPlaying = false;
                // Setting the Adhan of the muezzin
                switch(muezzinIndex) {
                    case 0:
                        adhanPlayer = MediaPlayer.create(getApplicationContext(), R.raw.muezin_touba);
                        break;
                    case 1:
                        adhanPlayer = MediaPlayer.create(getApplicationContext(), R.raw.mmn);
                        break;
                }
                // As with the other lists, the new value is used as the position of its entry
                // before the summary is read.
                praytimeMuezzinPref.setValueIndex(Integer.parseInt(newValue.toString()));
                preference.setSummary(praytimeMuezzinPref.getEntry().toString());
                return true;
            }
        });

        calendarCorrectionDayPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Correction values run from -2 to 2, while setValueIndex needs a position from 0.
                // The switch adds 2, so -1 becomes index 1 and 2 becomes index 4. A value outside
                // that range passes through unchanged.
                int newValueInt = Integer.parseInt(newValue.toString());
                Log.d("Settings_Activity", "Before: " + newValueInt);
                // Convert to positive value
                switch(newValueInt) {
                    case -2:
                        newValueInt = 0;
                        break;
                    case -1:
                        newValueInt = 1;
                        break;
                    case 0:
                        newValueInt = 2;
                        break;
                    case 1:
                        newValueInt = 3;
                        break;
                    case 2:
                        newValueInt = 4;
                        break;
                }
                Log.d("Settings_Activity", "After: " + newValueInt);
                calendarCorrectionDayPref.setValueIndex(newValueInt);
                preference.setSummary(calendarCorrectionDayPref.getEntry().toString());
                return true;
            }
        });

        // Runs before the new text is stored, so the summary is built from newValue and not from
        // getText.
        manualLatitudePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (newValue.toString().trim().equals("")) {
                    preference.setSummary(R.string.lat_summary);
                } else {
                    preference.setSummary(newValue.toString());
                }
                return true;
            }
        });

        manualLongitudePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (newValue.toString().trim().equals("")) {
                    preference.setSummary(R.string.lng_summary);
                } else {
                    preference.setSummary(newValue.toString());
                }
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops only a player marked as playing, then releases the player.
        if (isAdhanPlaying) {
            adhanPlayer.stop();
        }
        // release frees the player's native resources; adhanPlayer must not be used after this
        // point.
        adhanPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Log.i("dasd","year " + year +" month " + month + " day "+ day);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(praytimeNameKey)) {
            Preference praytimeNamePref = findPreference(key);
        }
    }
}
