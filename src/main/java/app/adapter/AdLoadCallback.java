/*
 * Receives the Mobile Ads SDK's signal that initialization has finished and does nothing with it.
 * The constructor takes a view holder but does not keep it.
 */
package app.adapter;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdLoadCallback implements OnInitializationCompleteListener {

    public AdLoadCallback(NafilaViewHolder holder) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
