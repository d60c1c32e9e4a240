package app.nafila.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Opens BackgroundImageSheet with the current dailyPrayer passed as a parcelable argument.
 */
public class BackgroundImageClickListener implements View.OnClickListener
    {
        public final ImageLoadCallback owner;

        public BackgroundImageClickListener(final ImageLoadCallback owner)
        {
            this.owner = owner;
        }

        @Override
        public void onClick(View v)
        {
            BackgroundImageSheet sheet = new BackgroundImageSheet();

            Bundle bundle = new Bundle();
            // The sheet reads its data under this key, so both sides must use the same string.
            bundle.putParcelable("com.evvimex.senpray.BACKGROUND_IMAGE_DATA", owner.fragment.apiClient.dailyPrayer);

            sheet.g0(bundle);

            // Show the sheet through a fragment transaction
            c.m.b.c0 fragmentManager = owner.fragment.r_2;
            // These two flags are set before the transaction is committed, so the sheet is added
            // as a dialog.
            sheet.f0 = false;
            sheet.g0_2 = true;
            c.m.b.a transaction = new c.m.b.a(fragmentManager);
            // Tag "BackgroundImageSheetFragment" identifies the sheet in the fragment manager.
            transaction.f(0, sheet, "BackgroundImageSheetFragment", 1);
            // The commit is asynchronous; the sheet appears once the fragment manager runs pending
            // transactions.
            transaction.d();
        }
    }
