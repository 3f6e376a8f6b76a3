/*
 * Checks a server for a newer build, caches the answer, and decides whether to show a prompt
 * dialog or pass the result to a callback. checkUpdate adds device and version parameters to an
 * HTTP GET. When the reply carries a higher version code, the reply is saved under
 * "tag_cache_update_info" and is then either shown or handed back; otherwise the local update
 * package is deleted. That cached UpdateInfo is the shared state read by hasNewVersion,
 * hasDownloadApk, the public showUpdateDialog, updateReport and the one-argument
 * startUpdateService. Two static flags, set by setGameState and setExitGame, stop every dialog;
 * setChannelId clears the exit flag.
 */
package com.drarerix.rollingsky.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarerix.rollingsky.update.download.UpdateService;
import com.drarerix.rollingsky.update.http.HttpCallBack;
import com.drarerix.rollingsky.update.http.HttpParams;
import com.drarerix.rollingsky.update.model.UpdateInfo;
import com.drarerix.rollingsky.update.report.UpdateInfocUtil;
import com.drarerix.rollingsky.update.report.UpdateReporter;
import com.drarerix.rollingsky.update.ui.WhilteTileUpdateDialog;
import com.drarerix.rollingsky.update.utils.CacheUtils;
import com.drarerix.rollingsky.update.utils.FileUtils;
import com.drarerix.rollingsky.update.utils.LogUtil;
import com.drarerix.rollingsky.update.utils.Utils;

public class UpdateManager {
	/**
	 * Set by setGameState; while true, neither showUpdateDialog overload shows, counts or reports
	 * anything.
	 */
	private static boolean mIsPlayGame;
	/**
	 * Set by setExitGame and reset to false by setChannelId; it blocks dialogs in the same way as
	 * mIsPlayGame.
	 */
	private static boolean mIsExitGame;

	/**
	 * 初始化上报代理
	 * 
	 * @param reporter
	 */
	public static void initReport(UpdateReporter reporter) {
		UpdateInfocUtil.getInstance().initInfoc(reporter);
	}

	/**
	 * 启动更新服务
	 * 
	 * @param context
	 * @param initiative
	 *            是否用户主动触发
	 * @param isSilentUpdate
	 *            静默更新
	 */
	public static void startUpdateService(Context context, boolean initiative, boolean isSilentUpdate) {
		// No cached UpdateInfo is attached on this path, unlike the one-argument overload below.
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_initiative", initiative);
		bundle.putBoolean("is_background", isSilentUpdate);
		UpdateService.startUpdateService(context, bundle);
	}

	/**
	 * 启动更新服务，暂停后使用
	 * 
	 * @param context
	 */
	public static void startUpdateService(Context context) {
		CacheUtils cacheUtils = CacheUtils.get(context);
		if (cacheUtils == null)
			return;
		// Returns without starting the service when nothing is cached, so this overload only
		// restarts work for an update that an earlier check saved.
		UpdateInfo updateInfo = (UpdateInfo) cacheUtils.getAsObject("tag_cache_update_info");
		if (updateInfo == null)
			return;

		Bundle extra = new Bundle();
		extra.putSerializable("tag_update_info", updateInfo);
		UpdateService.startUpdateService(context, extra);
	}

	/**
	 * 
	 * @param context
	 * @param isSilentUpdate
	 *            true-静默更新
	 * @param initiative
	 *            true-用户触发
	 * @param params
	 *            http请求的自定义参数
	 * @param updateBack
	 *            静默更新时，返回更新对象
	 */
	public static void checkUpdate(final Context context, final boolean isSilentUpdate, final boolean initiative, HttpParams params, final IUpdateBack updateBack) {

		// A null argument is replaced so the common keys can always be added; a caller's own
		// HttpParams object receives those keys as well.
		if (params == null) {
			params = new HttpParams();
		}
		// checkUpdate
		HttpUtils http = new HttpUtils();
		// add comm paramters
		params.put("channel", Utils.sChannelId + "");
		params.put("xaid", Utils.getAndroidID(context));
		params.put("pkg", Utils.getPackageName(context));
		params.put("android_ver", Utils.getSDKVersion() + "");
		params.put("ver_name", Utils.getVersionName(context));
		params.put("ver_code", Utils.getVersionCode(context) + "");

		http.get("https://update.example/api/apk_upgrade_query", params, new HttpCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.d("checkUpdate onSuccess----" + t);
				// A null result is handled as an unreadable reply: a toast is shown if the user
				// asked, and the local package is deleted.
				UpdateInfo updateInfo = UpdateInfo.generateUpdateInfo(t);

				if (updateInfo != null) {
					// Code 0 compares version codes, code -1 shows a toast only for user-triggered
					// checks and deletes the local package, and any other code does nothing.
					if (updateInfo.code == 0) {
						try {
							int currentCode = Utils.getVersionCode(context);
							// Only a strictly newer code counts. For example, server 120 against
							// installed 118 is saved and handled, while 118 against 118 deletes
							// the stale local package.
							if (updateInfo.newVerCode > currentCode) {
								// save updateinfo
								saveUpdateInfo(context, updateInfo);
								// The info is saved before this branch, so the cache is updated in
								// every newer-version case. In silent mode with a null callback
								// nothing more happens. The Utils.isMIChannel and
								// Utils.isYYBChannel checks return before the callback is called.
								if (isSilentUpdate) {
									if (updateBack != null) {
										if (Utils.isMIChannel()) {
											return;
										}
										// 如果是腾讯应用宝Channel，则返回，不显示弹框
										if (Utils.isYYBChannel()) {
											return;
										}
										updateBack.onUpdate(updateInfo);
										return;
									}
								} else {
									showUpdateDialog(context, updateInfo, initiative);
								}
								return;
							} else {
								FileUtils.deleteLocalUpdate(context);
							}
						} catch (Exception e) {
							// An exception from the version lookup or the dialog is only logged,
							// and the local package is kept.
							LogUtil.e(e);
						}
					} else if (updateInfo.code == -1) {
						if (initiative) {
							String msg = context.getString(R.string.has_new_version) + Utils.getVersionName(context);
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
						FileUtils.deleteLocalUpdate(context);
						return;
					}
				} else {
					if (initiative) {
						Toast.makeText(context, context.getString(R.string.update_net_error), Toast.LENGTH_SHORT).show();
					}
					FileUtils.deleteLocalUpdate(context);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Network failures are only logged; no toast is shown, even for user-triggered
				// checks.
				LogUtil.d("checkUpdate onFailure---" + t.getMessage() + "errorNo---" + errorNo + "----" + strMsg);
			}
		});
	}

	/**
	 * 检查更新
	 * 
	 * @param context
	 */
	public static void checkUpdate(Context context) {
		// An APK that is already downloaded is offered before any network request, with reporting
		// turned on.
		if (hasDownloadApk(context)) {
			// 本地有更新包，弹窗提示安装
			showUpdateDialog(context, true);
		} else {
			if (Utils.isNetConnected(context)) {
				// 触发更新检查，主动触发
				startUpdateService(context, true, false);
			} else {
				Toast.makeText(context, context.getString(R.string.update_no_network), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 显示更新提示窗口
	 * 
	 * @param context
	 */
	private static void showUpdateDialog(final Context context, final UpdateInfo updateInfo, boolean initiative) {
		// Checked first, so nothing is counted, stored or reported while a game is active.
		if (mIsPlayGame || mIsExitGame) {
			return; // 当前处于游戏状态，不弹窗
		}

		// 用户主动触发 或者 强制更新
		// Forced prompts, from the user or the server, skip the count and daily limits below.
		boolean isForceUpdate = initiative || updateInfo.forceUpdate;

		CacheUtils cacheUtils = null;

		if (!isForceUpdate) {
			cacheUtils = CacheUtils.get(context);
			if (cacheUtils == null)
				return;

			// 弹窗次数
			String strPromptCount = cacheUtils.getAsString(updateInfo.newVerName + ":PROMPT_COUNT");
			LogUtil.d("showUpdateDialog PROMPT_COUNT---" + strPromptCount);
			// A maxPromptCount of 0 turns off non-forced prompts and -1 means no limit. For
			// example, a max of 3 with a stored "3" skips the prompt. A stored value that is not a
			// number makes parseInt throw.
			if (updateInfo.maxPromptCount == 0)
				return;
			if (updateInfo.maxPromptCount != -1 && !Utils.isEmpty(strPromptCount) && Integer.parseInt(strPromptCount) >= updateInfo.maxPromptCount) {
				return;
			}

			// 弹窗间隔天数
			String interval_day = cacheUtils.getAsString(updateInfo.newVerName + ":INTERVAL_DAY");
			// Compares the stored day with today's Utils.getDayConcatYear value, which allows at
			// most one non-forced prompt per day for each version.
			if (!TextUtils.isEmpty(interval_day) && interval_day.equals(Utils.getDayConcatYear())) {
				return;
			}

		}

		// showDialog
		WhilteTileUpdateDialog.startDialog(context, updateInfo, isForceUpdate);
		// Report codes: force is 1 for a server-forced update and 2 otherwise; dialog is 3 when
		// the user triggered it and 1 when it was automatic.
		int force = updateInfo.forceUpdate ? 1 : 2;

		int dialog = initiative ? 3 : 1;
		UpdateInfocUtil.reportBackground(context, 1, dialog, updateInfo.newVerCode, force, 1);

		// cacheUtils is non-null only when the prompt is not forced, so this guard also prevents a
		// null dereference; forced prompts do not use up the day.
		if (!isForceUpdate) {
			cacheUtils.put(updateInfo.newVerName + ":INTERVAL_DAY", Utils.getDayConcatYear());
		}

	}

	/**
	 * 显示唤醒更新提示窗口
	 * 
	 * @param context
	 * @param report
	 *            是否需要上报
	 */
	public static void showUpdateDialog(final Context context, boolean report) {
		if (mIsPlayGame || mIsExitGame) {
			return; // 当前处于游戏状态，不弹窗
		}

		CacheUtils cacheUtils = CacheUtils.get(context);
		if (cacheUtils == null)
			return;

		// 读取缓存的更新info
		UpdateInfo info = (UpdateInfo) cacheUtils.getAsObject("tag_cache_update_info");
		if (info != null) {
			LogUtil.d("showUpdateDialog updateinfo");
			// Always opens as forced, whatever info.forceUpdate says, and skips the count and
			// daily limits.
			WhilteTileUpdateDialog.startDialog(context, info, true);
			if (report) {
				// Uses the same force mapping as the private overload; dialog is fixed at 3.
				int force = !info.forceUpdate ? 2 : 1;
				int dialog = 3;
				UpdateInfocUtil.reportBackground(context, 1, dialog, info.newVerCode, force, 1);
			}
		}
	}

	/**
	 * 是否有新版本
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasNewVersion(Context context) {
		CacheUtils cacheUtils = CacheUtils.get(context);
		if (cacheUtils == null)
			return false;

		UpdateInfo updateInfo = (UpdateInfo) cacheUtils.getAsObject("tag_cache_update_info");
		// False when nothing is cached or when the cached code is no longer newer, for example
		// after the app has already been updated to that version.
		return updateInfo != null && updateInfo.newVerCode > Utils.getVersionCode(context);
	}

	/**
	 * 是否下载更新包
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasDownloadApk(Context context) {

		CacheUtils cacheUtils = CacheUtils.get(context);
		if (cacheUtils == null)
			return false;

		UpdateInfo updateInfo = (UpdateInfo) cacheUtils.getAsObject("tag_cache_update_info");

		if (updateInfo != null && updateInfo.newVerCode > Utils.getVersionCode(context)) {
			// 有新版本
			return checkLocalUpdate(context, updateInfo);
		}
		return false;
	}

	/**
	 * 检查本地更新
	 * 
	 * @param context
	 * @param updateInfo
	 * @return
	 */
	public static boolean checkLocalUpdate(Context context, UpdateInfo updateInfo) {
		String apkPath = FileUtils.getApkPath(context, updateInfo, false);
		return FileUtils.isApkExist(apkPath);
	}

	/**
	 * 停止Service
	 * 
	 * @param context
	 */
	public static void stopUpdateService(Context context) {
		// Sent as a broadcast with action "control_service"; the stop code 10002 differs from the
		// resume code 10001.
		Intent intent = new Intent("control_service");
		intent.putExtra("receive_action", 10002);
		context.sendBroadcast(intent);
	}

	/**
	 * 恢复服务
	 * 
	 * @param context
	 */
	public static void resumeUpdateService(Context context) {
		Intent intent = new Intent("control_service");
		intent.putExtra("receive_action", 10001);
		context.sendBroadcast(intent);
	}

	public static void setCheckUpdateOnce(Context context, boolean isOnce) {
		CacheUtils cacheUtils = CacheUtils.get(context);
		if (cacheUtils == null)
			return;

		if (isOnce) {
			// Stored as the string "true" or "false". getCheckUpdateOnce returns true only for
			// "true", so a missing value or an unavailable cache gives false.
			cacheUtils.put("check_once", "true");
		} else {
			cacheUtils.put("check_once", "false");
		}
	}

	public static boolean getCheckUpdateOnce(Context context) {
		CacheUtils cacheUtils = CacheUtils.get(context);
		if (cacheUtils == null)
			return false;

		return TextUtils.equals(cacheUtils.getAsString("check_once"), "true");
	}

	private static void saveUpdateInfo(Context context, UpdateInfo updateInfo) {
		CacheUtils cacheUtils = CacheUtils.get(context);
		if (cacheUtils == null)
			return;

		// Keeps only the highest version seen. For example, with 120 cached, a reply of 119 or 120
		// leaves the cache unchanged.
		UpdateInfo info = (UpdateInfo) cacheUtils.getAsObject("tag_cache_update_info");
		if (info != null) {
			if (updateInfo.newVerCode > info.newVerCode) {
				cacheUtils.put("tag_cache_update_info", updateInfo);
			}
		} else {
			cacheUtils.put("tag_cache_update_info", updateInfo);
		}
	}

	/**
	 * 升级上报
	 * 
	 * @param context
	 * @param report
	 * @param dialog
	 * @param check
	 */
	public static void updateReport(Context context, int report, int dialog, int check) {
		CacheUtils cacheUtils = CacheUtils.get(context);
		if (cacheUtils == null)
			return;

		UpdateInfo info = (UpdateInfo) cacheUtils.getAsObject("tag_cache_update_info");
		if (info != null) {
			// Passes 0 as the force code, unlike the dialog paths, and reports only when an
			// UpdateInfo is cached.
			UpdateInfocUtil.reportBackground(context, report, dialog, info.newVerCode, 0, check);
		}
	}

	public interface IUpdateBack {
		void onUpdate(UpdateInfo updateInfo);
	}

	/**
	 * 
	 * @param id
	 *            应用分发的渠道号
	 */
	public static void setChannelId(int id) {
		// Also clears the exit flag, so calling this method enables dialogs again after
		// setExitGame(true).
		mIsExitGame = false;
		Utils.sChannelId = id;
	}

	/**
	 * 
	 * @param isPlay
	 *            判断是否正在玩游戏
	 */
	public static void setGameState(boolean isPlay) {
		mIsPlayGame = isPlay;
	}

	/**
	 * 退出游戏
	 * 
	 * @param isKill
	 */
	public static void setExitGame(boolean isKill) {
		mIsExitGame = isKill;
	}
}
