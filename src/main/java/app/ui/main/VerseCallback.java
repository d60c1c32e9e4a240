/*
 * Updates the main screen's daily verse card when the verse request finishes. On success it shows
 * the card group. If the daily loader holds both a surah and a verse, it also fills the verse,
 * French and source texts and saves them with the current time in the activity's preferences. A
 * failed result or an error hides the group.
 */
package app.ui.main;

import android.view.View;

import com.evvimex.senpray.MainActivity;

import app.quran.api.ApiManager;

import java.util.Calendar;

public class VerseCallback implements ApiManager.ApiCallback {
    public final MainActivity activity;

    public VerseCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onSuccess(boolean isSuccess, String message) {
        if (isSuccess) {
            this.activity.surahGroupInfo.setVisibility(View.VISIBLE);
            // On success with a missing surah or verse, the group becomes visible but keeps
            // whatever texts it showed before, and nothing is saved.
            if (null != this.activity.dailyLoader.quranSurah && null != this.activity.dailyLoader.quranVerse) {
                // Example: surah "Al-Fatiha", verse 3 gives "SOURAT: Al-Fatiha | Verset: 3".
                String sourateInfo = "SOURAT: " + this.activity.dailyLoader.quranSurah.englishName + " | Verset: " + this.activity.dailyLoader.quranVerse.numberInSurah;
                this.activity.verseText.setText(this.activity.dailyLoader.quranVerse.text);
                this.activity.verseFrenchText.setText(this.activity.dailyLoader.quranVerse.frenchText);
                this.activity.sourateInfoText.setText(sourateInfo);

                // Each put is followed by its own commit, so the four values are written one after
                // another. The timestamp is stored last.
                this.activity.prefs.editor.putString("com.evvimex.senpray.daily_sourat_verse", this.activity.dailyLoader.quranVerse.text);
                this.activity.prefs.editor.commit();
                this.activity.prefs.editor.putString("com.evvimex.senpray.daily_sourat_french_verse", this.activity.dailyLoader.quranVerse.frenchText);
                this.activity.prefs.editor.commit();
                this.activity.prefs.editor.putString("com.evvimex.senpray.daily_sourat_info", sourateInfo);
                this.activity.prefs.editor.commit();
                this.activity.prefs.editor.putLong("com.evvimex.senpray.current_date", Calendar.getInstance().getTimeInMillis());
                this.activity.prefs.editor.commit();
            }
        } else {
            this.activity.surahGroupInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String message) {
        this.activity.surahGroupInfo.setVisibility(View.GONE);
    }
}
