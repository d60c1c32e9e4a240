package app.nafila.ui;

import android.view.View;

import app.adapter.NafilaAdapter;
import app.quran.api.ApiManager;

import java.util.ArrayList;

    /**
     * Shows nafila prayers fetched from the API in the view pager.
     */
    public class NafilaLoadListener implements ApiManager.ApiCallback
    {
        public final NafilaFragment owner;

        public NafilaLoadListener(NafilaFragment fragment)
        {
            owner=fragment;
        }

        @Override
        public void onSuccess(boolean successful, String message)
        {
            if (successful)
            {
                owner.nafilaList = owner.nafilaApi.prayers;

                // nafilaList must be an ArrayList at runtime, or this cast throws
                // ClassCastException.
                NafilaAdapter adapter = new NafilaAdapter((ArrayList) owner.nafilaList);
                owner.nafilaViewPager.setAdapter(adapter);

                owner.setupPageTransformer(); // Set the page transformer

                // Hide the loading animation and show the fetched content
                owner.loadingAnimation.setVisibility(View.GONE);
                owner.nafilaViewPager.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(String errorMessage)
        {
            // Hide the loading animation and offer the online and download cards again
            owner.loadingAnimation.setVisibility(View.GONE);
            // offlineContent comes back only on error; success leaves it as it was.
            owner.offlineContent.setVisibility(View.VISIBLE);
        }

    }
