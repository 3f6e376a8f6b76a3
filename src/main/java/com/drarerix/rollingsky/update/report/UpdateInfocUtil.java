/*
 * One eagerly made instance keeps the reporter in a volatile field, so a reporter set on one
 * thread is seen on the others.
 */
package com.drarerix.rollingsky.update.report;

import android.content.Context;

import com.drarerix.rollingsky.update.UpdateTask;

/**
 * Hands update events to the reporter set with initInfoc, on the UpdateTask thread. Without a
 * reporter nothing is sent.
 */
public class UpdateInfocUtil {
	private static final UpdateInfocUtil sInstance = new UpdateInfocUtil();
	private volatile UpdateReporter mReporter;

	public static UpdateInfocUtil getInstance() {
		return sInstance;
	}

	public void initInfoc(UpdateReporter reporter) {
		mReporter = reporter;
	}

	public static void reportBackground(final Context context, final int report, final int dialog, final int newVerCode, final int force, final int check) {
		// Read once before posting, so the queued task keeps this reporter even if initInfoc
		// replaces it meanwhile. The null check drops events sent before init.
		final UpdateReporter reporter = sInstance.mReporter;
		if (reporter == null) {
			return;
		}
		UpdateTask.post(new Runnable() {
			@Override
			public void run() {
				reporter.report(context, report, dialog, newVerCode, force, check);
			}
		});
	}
}
