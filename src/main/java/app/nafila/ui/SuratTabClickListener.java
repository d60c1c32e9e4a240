/*
 * Handles a tap on the surah tab by calling QuranFragment.updateTabs. That makes surah the active
 * tab and shows its list, or the loading animation while surats is still null.
 */
package app.nafila.ui;

import android.view.View;

    public class SuratTabClickListener implements View.OnClickListener
    {
        public final QuranFragment owner;

        public SuratTabClickListener(QuranFragment fragment)
        {
            owner=fragment;
        }

        @Override
        public void onClick(View v)
        {
            owner.updateTabs();
        }
    }
