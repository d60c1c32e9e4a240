/*
 * Opens the settings screen when the settings icon is tapped, building the intent from the
 * fragment's current context.
 */
package app.nafila.ui;

import android.content.Intent;
import android.view.View;

import com.evvimex.senpray.SettingsActivity;

public class SettingsClickListener implements View.OnClickListener {
    public final PraytimeFragment fragment;

    public SettingsClickListener(PraytimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getContext(), SettingsActivity.class));
    }
}
