/*
 * Finishes the given activity whether it is called as a dialog button click, a dialog cancel or a
 * plain Runnable, so one object can serve each role; InactivityTimer schedules it as its timeout
 * task.
 */
package app.scan;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener
    implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

	public final Activity activity;

  public FinishListener(Activity activityToFinish) {
		activity = activityToFinish;
	}

	public void onCancel(DialogInterface dialogInterface) {
		run();
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		run();
	}

	public void run() {
		activity.finish();
	}

}
