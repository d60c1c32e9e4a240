/*
 * Shows the Quran screen with a surah list, a juz list and a "my Quran" tab. Each tab has an
 * active and an inactive button, and only the inactive buttons get click listeners, so tapping the
 * current tab does nothing. Surahs load through an ApiManager when a connection exists at view
 * creation, or when a NetworkChangeReceiver later reports one. The listener classes read and write
 * this fragment's public fields directly. The loadingSurats flag and whether surats and juz are
 * still null decide when a new load starts.
 */
package app.nafila.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evvimex.senpray.R;

import app.adapter.JuzAdapter;
import app.adapter.SuratAdapter;
import app.model.quran.JuzInfo;
import app.model.quran.Surah;
import app.quran.api.ApiManager;
import app.quran.api.NetworkChangeReceiver;

import java.util.ArrayList;

    public class QuranFragment extends Fragment implements NetworkChangeReceiver.NetworkListener
    {

        public RecyclerView suratRecycler;
        public RecyclerView juzRecycler;
        public Button suratActiveButton;
        public Button suratInactiveButton;
        public Button juzActiveButton;
        public Button juzInactiveButton;
        public Button myQuranActiveButton;
        public Button myQuranInactiveButton;
        /**
         * An application context, used for system services and for registering and unregistering
         * the network receiver.
         */
        public Context context = null;
        public LottieAnimationView loadingAnimation;

        public LinearLayout noWifiLayout;
        public NetworkChangeReceiver receiver;

        /**
         * Set when a surah request starts and cleared by SuratLoadListener, so that overlapping
         * requests are skipped.
         */
        public boolean loadingSurats;
        public RecyclerView suratRecyclerView;
        public SuratAdapter suratAdapter;
        public JuzAdapter juzAdapter;
        public ViewGroup rootView;
        public boolean connected = false;

        public ApiManager suratLoader;
        /**
         * Null means not loaded yet. onNetworkAvailable, updateTabs and JuzTabClickListener branch
         * on this.
         */
        public ArrayList<Surah> surats = null;
        public ArrayList<JuzInfo> juz = null;

        /**
         * Set once onCreateView has found the views. The network callbacks check it before
         * touching noWifiLayout.
         */
        public boolean viewReady;


        // Used by the framework when it re-creates the fragment; onCreate then takes the context
        public QuranFragment()
        {
        }

        /**
         * Keeps only the application context, so the activity itself is not held.
         */
        public QuranFragment(Activity activity)
        {
            context=activity.getApplicationContext();
        }


        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            if (context == null)
            {
                context = requireActivity().getApplicationContext();
            }
            Bundle arguments = getArguments();
            if (arguments != null)
            {
                arguments.getString("param1");
                getArguments().getString("param2");
            }
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            rootView=(ViewGroup)inflater.inflate(R.layout.fragment_quran, container, false);

            loadingAnimation=(LottieAnimationView)rootView.findViewById(R.id.loading_animation);
            suratRecycler = (RecyclerView) rootView.findViewById(R.id.surat_recyclerview);
            juzRecycler = (RecyclerView) rootView.findViewById(R.id.juz_recyclerview);
            noWifiLayout = (LinearLayout) rootView.findViewById(R.id.no_wifi);

            suratActiveButton = (Button)rootView.findViewById(R.id.quran_sourat_active);
            suratInactiveButton = (Button)rootView.findViewById(R.id.quran_sourat_inactive);
            juzActiveButton = (Button)rootView.findViewById(R.id.quran_juz_active);
            juzInactiveButton = (Button)rootView.findViewById(R.id.quran_juz_inactive);
            myQuranActiveButton = (Button)rootView.findViewById(R.id.quran_my_quran_active);
            myQuranInactiveButton = (Button)rootView.findViewById(R.id.quran_my_quran_inactive);

            viewReady=true;
            // The surah tab starts active, with the loading animation shown until surats is
            // filled.
            updateTabs();

            suratInactiveButton.setOnClickListener(new SuratTabClickListener(this));

            juzInactiveButton.setOnClickListener(new JuzTabClickListener(this));

            myQuranInactiveButton.setOnClickListener(new MyQuranTabClickListener(this));

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // isConnectedOrConnecting also counts a network that is still connecting as connected.
            connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            receiver = new NetworkChangeReceiver(context);
            // Adding this fragment as a listener routes connection changes to onNetworkAvailable
            // and onNetworkLost.
            receiver.listeners.add(this);
            receiver.notifyState(this);
            // Registered on the application context in each onCreateView and unregistered in
            // onDestroyView, so the two calls stay paired.
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


            if(connected)
            {
                loadSurats();
            }
            return rootView;
        }

        @Override
        public void onDestroyView()
        {
            super.onDestroyView();
            // Must match the registration in onCreateView. Unregistering a receiver that was never
            // registered throws IllegalArgumentException.
            context.unregisterReceiver(receiver);
        }



        @Override
        public void onNetworkAvailable()
        {
            connected=true;
            if(viewReady)
            {
                noWifiLayout.setVisibility(View.GONE);
                // Loads only when nothing is loaded yet; loadSurats itself ignores a call while a
                // request is pending.
                if(surats==null){
                    loadSurats();
                }
            }
        }

        @Override
        public void onNetworkLost()
        {
            connected=false;
            if(viewReady) {
                noWifiLayout.setVisibility(View.VISIBLE);
            }
        }

        public void loadSurats()
        {
            // The guard stops a second request while one is pending, for example when the network
            // comes back during a load.
            if(loadingSurats)
            {
                return;
            }

            // Looks up the same view id as suratRecycler; SuratLoadListener checks this reference
            // for null.
            suratRecyclerView = (RecyclerView) rootView.findViewById(R.id.surat_recyclerview);

            loadingSurats=true;
            // A new ApiManager is created for each load. The load listeners and
            // JuzTabClickListener read owner.suratLoader, so they use this instance from then on.
            suratLoader = new ApiManager(context);

            suratLoader.loadSurahList(null, new SuratLoadListener(this));
        }

        /**
         * Resets the screen to the surah tab: the surah list shows if loaded, and the loading
         * animation shows otherwise.
         */
        public void updateTabs()
        {
            if(surats==null){
                loadingAnimation.setVisibility(View.VISIBLE);
                suratRecycler.setVisibility(View.GONE);
                juzRecycler.setVisibility(View.GONE);
            }else{
                suratRecycler.setVisibility(View.VISIBLE);
                juzRecycler.setVisibility(View.GONE);
            }

            suratActiveButton.setVisibility(View.VISIBLE);
            suratInactiveButton.setVisibility(View.GONE);
            juzActiveButton.setVisibility(View.GONE);
            juzInactiveButton.setVisibility(View.VISIBLE);
            myQuranActiveButton.setVisibility(View.GONE);
            myQuranInactiveButton.setVisibility(View.VISIBLE);
        }
    }
