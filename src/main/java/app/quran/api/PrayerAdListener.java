/*
 * Ad listener whose callbacks all do nothing; the PrayerDialog given to the constructor is not
 * kept, so ad events never touch the dialog.
 */
package app.quran.api;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class PrayerAdListener extends AdListener {

    public PrayerAdListener(PrayerDialog prayerDialog) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClicked() {
    }
}
