package app.nafila.ui;

import android.view.View;

/**
 * Click listener of MoreToolsFragment for the Hadith entry; it keeps the fragment only to show its
 * message.
 */
public class HadithClickListener implements View.OnClickListener {
    public final MoreToolsFragment fragment;

    public HadithClickListener(MoreToolsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Every click only shows the not-available message.
        fragment.showContentNotAvailable();
    }
}
