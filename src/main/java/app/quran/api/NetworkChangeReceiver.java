/*
 * Each broadcast, whatever its intent, triggers a fresh check of ConnectivityManager's active
 * network for every listener in listeners. notifyState is that shared check, so a caller can also
 * use it to tell a single listener the current state at once.
 */
package app.quran.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Tells its listeners when the connection comes or goes, and one listener the current state on
 * request.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkListener {
        void onNetworkAvailable();
        void onNetworkLost();
    }

    public final Context context;
    public final ArrayList<NetworkListener> listeners = new ArrayList<>();

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Iterates over a copy, so a listener can add or remove itself from listeners during the
        // call without a ConcurrentModificationException.
        for (NetworkListener listener : new ArrayList<>(listeners)) {
            notifyState(listener);
        }
    }

    public void notifyState(NetworkListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as lost; a network that is still connecting already counts as
        // available.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkLost();
        }
    }
}
