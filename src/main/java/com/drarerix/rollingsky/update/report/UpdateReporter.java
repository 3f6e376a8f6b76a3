package com.drarerix.rollingsky.update.report;

import android.content.Context;

/**
 * The app's report channel for update events, given to UpdateManager.initReport.
 */
public interface UpdateReporter {
	/**
	 * @param report
	 *            the event (1: the update dialog was shown)
	 * @param dialog
	 *            who opened the dialog (3: the user, 1: the check)
	 * @param newVerCode
	 *            the offered version
	 * @param force
	 *            1: a forced update, 2: not forced, 0: not known
	 * @param check
	 *            the check's kind
	 */
	void report(Context context, int report, int dialog, int newVerCode, int force, int check);
}
