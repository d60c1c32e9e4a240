package app.adapter;

/**
 * Placeholder listener for ad initialization; it keeps nothing from its holder.
 */
public class AdLoadCallback {

    public AdLoadCallback(NafilaViewHolder holder) {
    }
}
