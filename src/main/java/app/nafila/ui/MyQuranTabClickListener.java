/*
 * Handles a tap on the "my Quran" tab. It shows only that tab's active button alongside the
 * inactive buttons of the other two tabs. It changes no lists, so whichever recycler or loading
 * animation was visible stays visible.
 */
package app.nafila.ui;

import android.view.View;

    public class MyQuranTabClickListener implements View.OnClickListener
    {
        public final QuranFragment owner;

        public MyQuranTabClickListener(QuranFragment fragment)
        {
            owner=fragment;
        }

        @Override
        public void onClick(View v)
        {
            owner.suratActiveButton.setVisibility(View.GONE);
            owner.suratInactiveButton.setVisibility(View.VISIBLE);
            owner.juzActiveButton.setVisibility(View.GONE);
            owner.juzInactiveButton.setVisibility(View.VISIBLE);
            owner.myQuranActiveButton.setVisibility(View.VISIBLE);
            owner.myQuranInactiveButton.setVisibility(View.GONE);


        }
    }
