/*
 * Carries out the user's answer from the share dialog for one nafila. Declining does nothing.
 * Accepting opens a chooser for an image send intent that always carries the download text. When
 * settings mark the nafila content as downloaded, the intent also carries that entry's JPEG from
 * the external SenPray image folder.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

import app.quran.api.ShareDialogListener;

public class ShareNafilaAction implements ShareDialogListener {

	public final NafilaShareClickListener holder;

	public ShareNafilaAction(NafilaShareClickListener holder) {
		this.holder = holder;
	}

    @Override
    public void onNoShare() {

    }

    @Override
    public void onYesShare() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        if (holder.settings.isNafilaContentDownloaded()) {
            Context context = holder.context;
            String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SenPray/Image";
            // Example: id 12 gives <external storage>/SenPray/Image/.nafila/12.jpg.
            String tmpPath = imageDir + "/.nafila/" + holder.nafila.id + ".jpg";

            Log.d("SHARE_IMAGE", tmpPath);
            // The receiving app reads the image through the app's file provider (content:// URI).
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.evvimex.senpray.fileprovider", new File(tmpPath)));
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, "Téléchargez Sen Pray: https://download.example");
        // The read-grant flag lets the chosen app open the content URI attached above. Without a
        // downloaded image, only the text is sent.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        holder.context.startActivity(Intent.createChooser(shareIntent, "Partager le Nafila du jour"));
    }
}
