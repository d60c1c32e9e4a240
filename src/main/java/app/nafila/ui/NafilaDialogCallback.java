/*
 * Links the confirm dialog of NafilaDownloadClickListener back to the fragment. Confirming asks
 * the listener's owning NafilaFragment for storage permissions, and declining does nothing.
 */
package app.nafila.ui;

import app.quran.api.ShareDialogListener;

    public class NafilaDialogCallback implements ShareDialogListener
    {
        public final NafilaDownloadClickListener parent;

        public NafilaDialogCallback(NafilaDownloadClickListener listener)
        {
            parent=listener;
        }

        @Override
        public void onYesShare()
        {
            parent.owner.requestStoragePermissions();
        }

        @Override
        public void onNoShare()
        {

        }

    }
