/*
 * On a dialog click, sets the owner's auto-start setting to true, then has the owner open a vendor
 * auto-start management activity named by package and class.
 */
package app.quran.api;

import android.content.Context;
import android.content.DialogInterface;

public class AutobootClickListener implements DialogInterface.OnClickListener {

	public final Context context;
	public final AutoStartHelper owner;

	public AutobootClickListener(AutoStartHelper owner, final Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Any exception from either call is printed here and never reaches the dialog.
		try {
			owner.settings.setAutoStartApp(true);
			owner.showApp(context, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
};
