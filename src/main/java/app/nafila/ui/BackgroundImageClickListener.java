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

            sheet.setArguments(bundle);

            // Tag "BackgroundImageSheetFragment" identifies the sheet in the fragment manager. The
            // commit is asynchronous; the sheet appears once the fragment manager runs pending
            // transactions.
            sheet.show(owner.fragment.getParentFragmentManager(), "BackgroundImageSheetFragment");
        }
    }
