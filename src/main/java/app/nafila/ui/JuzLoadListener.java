/*
 * Receives the result of a juz load for QuranFragment. On success it takes the juzList gathered by
 * suratLoader into owner.juz, wraps it in a JuzAdapter and shows the juz list in place of the
 * surah list and loading animation. On error it hides the animation and shows the no-connection
 * layout.
 */
package app.nafila.ui;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

import app.adapter.JuzAdapter;
import app.quran.api.ApiManager;

    public class JuzLoadListener implements ApiManager.ApiCallback
    {
        public final QuranFragment owner;

        public JuzLoadListener(QuranFragment fragment)
        {
            owner=fragment;
        }

        @Override
        public void onSuccess(boolean successful, String message) {
            if (successful)
            {
                // Once juz is non-null, JuzTabClickListener only swaps visibility instead of
                // sending new requests.
                owner.juz=owner.suratLoader.juzList;

                owner.juzAdapter = new JuzAdapter(owner.juz);

                RecyclerView recyclerView = (RecyclerView) owner.rootView.findViewById(R.id.juz_recyclerview);
                // findViewById returns null when the view is not in the current hierarchy. In that
                // case the adapter is kept, but the screen is not updated.
                if(recyclerView!=null)
                {
                    recyclerView.setLayoutManager(new GridLayoutManager(owner.context, 1));
                    recyclerView.setAdapter(owner.juzAdapter);
                    owner.suratRecycler.setVisibility(View.GONE);
                    owner.juzRecycler.setVisibility(View.VISIBLE);
                    owner.loadingAnimation.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(String errorMessage)
        {
            // juz stays null, so the juz tab loads again on its next tap
            owner.loadingAnimation.setVisibility(View.GONE);
            owner.noWifiLayout.setVisibility(View.VISIBLE);
        }

    }
