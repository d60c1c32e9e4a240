/*
 * Receives the surah list result for QuranFragment. On success it stores suratLoader.surahs in
 * owner.surats and wraps them in a SuratAdapter. If the recycler was found, it also attaches a
 * one-column grid, shows the surah list and hides the juz list and animation. On error it clears
 * the loading flag, hides the animation and shows the no-connection layout.
 */
package app.nafila.ui;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.SuratAdapter;
import app.quran.api.ApiManager;

    public class SuratLoadListener implements ApiManager.ApiCallback
    {
        public final QuranFragment owner;

        public SuratLoadListener(QuranFragment fragment)
        {
            owner=fragment;
        }

        @Override
        public void onSuccess(boolean successful, String message)
        {
            if (successful)
            {

                // surats becomes non-null here, so updateTabs and onNetworkAvailable stop treating
                // the list as unloaded.
                owner.surats = owner.suratLoader.surahs;
                owner.suratAdapter = new SuratAdapter(owner.surats);
                if(owner.suratRecyclerView!=null)
                {
                    owner.loadingSurats=false;
                    // A GridLayoutManager with one span lays the surahs out as a single column.
                    owner.suratRecyclerView.setLayoutManager(new GridLayoutManager(owner.context, 1));
                    owner.suratRecyclerView.setAdapter(owner.suratAdapter);
                    owner.suratRecycler.setVisibility(View.VISIBLE);
                    owner.juzRecycler.setVisibility(View.GONE);
                    owner.loadingAnimation.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(String errorMessage)
        {
            // Allow a new load, which onNetworkAvailable starts, and ask to check the connection
            owner.loadingSurats=false;
            owner.loadingAnimation.setVisibility(View.GONE);
            owner.noWifiLayout.setVisibility(View.VISIBLE);
        }

    }
