/*
 * Ad listener whose callbacks all return without action; the PrayerDialog passed to the
 * constructor is not stored.
 */
package app.quran.api;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Ignores every ad event.
 **/
public class AdListenerAdapter extends AdListener {
    public AdListenerAdapter(PrayerDialog activity) {
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdOpened() {

    }
}
