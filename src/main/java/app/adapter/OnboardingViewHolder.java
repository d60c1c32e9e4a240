/*
 * Holds the views of one onboarding page, looked up once by id so each bind works on fields
 * instead of searching the tree. The adapter shows or hides the image, the settings panel and the
 * location button, and wires the five switches.
 */
package app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

import app.quran.api.PermissionHelper;

import java.util.ArrayList;

public class OnboardingViewHolder extends RecyclerView.ViewHolder {
    /**
     * Starts empty; nothing in this class adds to it.
     */
    public ArrayList<String> permissions = new ArrayList<>();

    public ImageView image;
    public TextView title;
    public TextView description;

    // reminder settings
    public LinearLayout praytimeSettings;
    /**
     * One switch per prayer reminder, all placed inside praytimeSettings, so hiding the panel
     * hides them together.
     */
    public Switch fajarSwitch, tisbaarSwitch, taakusaanSwitch,timisSwitch, geeSwitch;
    public Button geolocationButton;
    public PermissionHelper permissionHelper;

    public OnboardingViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the id is missing from the inflated layout, and the
        // adapter would then fail on first use.
        image = (ImageView) itemView.findViewById(R.id.imageOnboarding);
        title = (TextView) itemView.findViewById(R.id.textTile);
        description = (TextView) itemView.findViewById(R.id.textDescription);

        praytimeSettings = (LinearLayout) itemView.findViewById(R.id.onBoardingPraytimeSettings);
        fajarSwitch = (Switch) itemView.findViewById(R.id.praytime_muezzin_fajar);
        tisbaarSwitch = (Switch) itemView.findViewById(R.id.praytime_muezzin_tisbaar);
        taakusaanSwitch = (Switch) itemView.findViewById(R.id.praytime_muezzin_taakusaan);
        timisSwitch = (Switch) itemView.findViewById(R.id.praytime_muezzin_timis);
        geeSwitch = (Switch) itemView.findViewById(R.id.praytime_muezzin_gee);
        geolocationButton = (Button) itemView.findViewById(R.id.onboardingGeolocation);

    }
}
