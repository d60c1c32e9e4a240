/*
 * Builds fixed path strings under the external storage root. They cover a SenPray base folder with
 * Audio, Image, Tmp, Data and Databases subfolders, plus a .nafila path inside Audio and Image. It
 * only composes strings and creates no folder or file.
 */
package app.quran.api;

import android.content.Context;
import android.os.Environment;

public class StoragePaths {
	public String audioNoMediaPath;
	public String imageNoMediaPath;
	public String audioDir;
	public String imageDir;
	public String tmpDir;
	public String dataDir;
	public String databasesDir;
	public String baseDir;
	public Context context;

	public StoragePaths(Context context) {
		baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SenPray";
		audioDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SenPray/Audio";
		imageDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SenPray/Image";
		tmpDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SenPray/Tmp";
		dataDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SenPray/Data";
		databasesDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SenPray/Databases";
		// Both .nafila paths are built from audioDir and imageDir, so those must be assigned
		// first.
		audioNoMediaPath = audioDir+"/.nafila";
		imageNoMediaPath = imageDir+"/.nafila";
		this.context = context;
	}
}
