/*
 * The constructor wires the buttons. Update either installs a package already on disk or starts
 * UpdateService in foreground mode, which opens the installer when the download ends. startDialog
 * also counts unforced prompts per version name in CacheUtils, and install is shared with the
 * service.
 */
package com.drarerix.rollingsky.update.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.drarerix.rollingsky.update.R;
import com.drarerix.rollingsky.update.UpdateManager;
import com.drarerix.rollingsky.update.download.UpdateService;
import com.drarerix.rollingsky.update.model.UpdateInfo;
import com.drarerix.rollingsky.update.utils.CacheUtils;
import com.drarerix.rollingsky.update.utils.FileUtils;

import java.io.File;

/**
 * The update prompt: the new version and its notes, an update button and, unless forced, a later
 * button. Outside an activity (the update service) it shows as a system alert window.
 */
public class WhilteTileUpdateDialog extends AlertDialog {

	private WhilteTileUpdateDialog(final Context context, final UpdateInfo info, boolean isForce) {
		super(context);
		setTitle(context.getString(R.string.update_new_version) + info.newVerName);
		if (!TextUtils.isEmpty(info.desc)) {
			setMessage(info.desc);
		}
		// A forced prompt can't be dismissed with back or an outside touch, and it has no later
		// button, so update is the only choice offered.
		setCancelable(!isForce);
		setButton(BUTTON_POSITIVE, context.getString(R.string.update_now), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (UpdateManager.checkLocalUpdate(context, info)) {
					install(context, info);
				} else {
					Bundle extra = new Bundle();
					extra.putSerializable("tag_update_info", info);
					UpdateService.startUpdateService(context, extra);
				}
			}
		});
		if (!isForce) {
			// A null listener still dismisses the dialog, as AlertDialog buttons do.
			setButton(BUTTON_NEGATIVE, context.getString(R.string.update_later), (OnClickListener) null);
		}
		if (!(context instanceof Activity)) {
			// Non-activity contexts need an overlay window type: TYPE_APPLICATION_OVERLAY from API
			// 26, and TYPE_SYSTEM_ALERT below it, since apps can't use the older type from 26 on.
			getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	/** Shows the prompt; an unforced one counts toward the version's prompt limit. */
	public static void startDialog(Context context, UpdateInfo info, boolean isForce) {
		new WhilteTileUpdateDialog(context, info, isForce).show();
		if (!isForce) {
			CacheUtils cacheUtils = CacheUtils.get(context);
			if (cacheUtils != null) {
				String count = cacheUtils.getAsString(info.newVerName + ":PROMPT_COUNT");
				// The count is stored as text: no entry gives "1", and "2" gives "3". The key
				// includes the version name, so each new version starts again at 1.
				cacheUtils.put(info.newVerName + ":PROMPT_COUNT", String.valueOf(TextUtils.isEmpty(count) ? 1 : Integer.parseInt(count) + 1));
			}
		}
	}

	/** Opens the package installer on the downloaded package. */
	public static void install(Context context, UpdateInfo info) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(FileUtils.getApkPath(context, info, false))), "application/vnd.android.package-archive");
		// NEW_TASK is required because the context may be the service or another non-activity
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
