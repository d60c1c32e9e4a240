/*
 * On click, creates a permission helper that reports to a PrayerLocationCallback and stores it on
 * the onboarding holder. It then asks for fine and coarse location, with a French rationale and
 * request code 999.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.quran.api.PermissionHelper;

public class PrayerLocationClickListener implements View.OnClickListener {
    public final OnboardingViewHolder holder;
    public final Context context;

    public PrayerLocationClickListener(OnboardingViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        holder.permissionHelper = new PermissionHelper(context, new PrayerLocationCallback(holder, context));
        // holder.permissions must already be a list. The two location permissions are appended to
        // it, and that same list is handed to the helper.
        holder.permissions.add("android.permission.ACCESS_FINE_LOCATION");
        holder.permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        holder.permissionHelper.requestPermissions(holder.permissions,
                "Sen Pray a besoin de connaitre votre emplacement pour calculer les horaires de pri\u00e8res exacts. Veuillez autoriser l'acc\u00e8s pour le bon fonctionnement de l'application.",
                999);
    }
}
