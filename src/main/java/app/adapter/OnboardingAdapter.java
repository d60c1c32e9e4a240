/*
 * Feeds onboarding pages from a list into a RecyclerView, one view holder per page. Each bind
 * first hides all three optional parts, then shows only what the page calls for. The adapter
 * captures the Context in onCreateViewHolder and reads it in onBindViewHolder, so a holder must be
 * created before any bind. The reminder switches load their state from AppSettings and write
 * changes back through one listener per prayer.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvimex.senpray.R;

import app.model.ReminderConfig;
import app.preferences.AppSettings;

import java.util.List;

/**
 * Pages an onboarding list. The showNotificationChoices flag picks the reminder-settings page, the
 * askLocation flag the image page with a location button, and any other item gets an image only.
 */
public class OnboardingAdapter extends RecyclerView.Adapter {
    /**
     * Set only in onCreateViewHolder from the parent view, so it is null until the first holder
     * has been created.
     */
    public Context context;
    public List<ReminderConfig> items;
    public OnboardingAdapter(List<ReminderConfig> items) {
        this.items = items;
        // The list must be non-null, because size() is called on it here.
        Log.d("onboarding_adapeter", "fragment length: " + items.size());
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates OnboardingViewHolder
        // instances.
        OnboardingViewHolder item = (OnboardingViewHolder) holder;
        final ReminderConfig page = items.get(position);
        Context ctx  = context;


        // Holders are recycled, so a holder that showed the location page could otherwise keep its
        // button visible on a plain image page.
        item.image.setVisibility(View.GONE);

        item.praytimeSettings.setVisibility(View.GONE);

        item.geolocationButton.setVisibility(View.GONE);

        // create local reminder settings
        AppSettings pref = new AppSettings(ctx);

        // showNotificationChoices is checked first, so a page with both flags set shows only the
        // settings panel, with no image and no location button.
        if(page.showNotificationChoices){
            item.praytimeSettings.setVisibility(View.VISIBLE);

            Log.d("OnboardingPraytime", "Fajar: "+ pref.isFajrMuezzin());
            Log.d("OnboardingPraytime", "Tisbaar: "+ pref.isTisbaarMuezzin());
            Log.d("OnboardingPraytime", "Taakusaan: "+ pref.isTakusaanMuezzin());
            Log.d("OnboardingPraytime", "Timis: "+ pref.isTimisMuezzin());
            Log.d("OnboardingPraytime", "Gee: "+ pref.isGueeMuezzin());

            // Each switch is set from the stored value before this bind's listener is attached, so
            // loading the state does not fire the new listener.
            item.fajarSwitch.setChecked(pref.isFajrMuezzin());
            item.fajarSwitch.setOnCheckedChangeListener(new FajrMuezzinToggleListener(item, pref));

            item.tisbaarSwitch.setChecked(pref.isTisbaarMuezzin());
            item.tisbaarSwitch.setOnCheckedChangeListener(new TisbaarMuezzinToggleListener(item, pref));

            item.taakusaanSwitch.setChecked(pref.isTakusaanMuezzin());
            item.taakusaanSwitch.setOnCheckedChangeListener(new TakusaanMuezzinToggleListener(item, pref));

            item.timisSwitch.setChecked(pref.isTimisMuezzin());
            item.timisSwitch.setOnCheckedChangeListener(new TimisMuezzinToggleListener(item, pref));

            item.geeSwitch.setChecked(pref.isGueeMuezzin());
            item.geeSwitch.setOnCheckedChangeListener(new GueeMuezzinToggleListener(item, pref));

        }else{
            if(page.askLocation){

                item.image.setVisibility(View.VISIBLE);
                item.image.setImageResource(page.imageResId);

                item.geolocationButton.setVisibility(View.VISIBLE);
                // The listener receives the Context captured when the holder was created.
                item.geolocationButton.setOnClickListener(new PrayerLocationClickListener(item, ctx));

            }else{
                item.image.setVisibility(View.VISIBLE);
                item.image.setImageResource(page.imageResId);

            }
        }

        // title
        item.title.setText(page.title.toUpperCase());

        // description
        item.description.setText(page.description);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onboarding_container, parent, false);
        return new OnboardingViewHolder(v);
    }
}
