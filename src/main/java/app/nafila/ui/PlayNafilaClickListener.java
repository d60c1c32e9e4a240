/*
 * Handles the tap that loads prayers online. When NafilaFragment's static isOnline is false, it
 * shows a toast asking the user to check the connection. Otherwise it asks the fragment to load
 * the prayers from the API.
 */
package app.nafila.ui;

import android.view.View;
import android.widget.Toast;

import com.evvimex.senpray.R;

    public class PlayNafilaClickListener implements View.OnClickListener
    {
        public final NafilaFragment owner;

        public PlayNafilaClickListener(NafilaFragment fragment)
        {
            owner=fragment;
        }

        @Override
        public void onClick(View v)
        {
            if(!NafilaFragment.isOnline)
            {
                Toast.makeText(owner.context,
                        owner.context.getResources().getString(R.string.control_internet_connection),
                        Toast.LENGTH_LONG
                ).show();
            }
            else {
                owner.loadNafilaFromApi();
            }
        }
    }
