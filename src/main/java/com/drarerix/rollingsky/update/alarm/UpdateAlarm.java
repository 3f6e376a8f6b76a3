/*
 * Schedules repeating wall-clock alarms every 21600000 ms, which is 6 × 60 × 60 × 1000, or six
 * hours, with the first firing six hours from now. Two methods target the RA_ACTION broadcast with
 * request code 0; the third starts UpdateService with request code 1110. AlarmManager.RTC alarms
 * do not wake a sleeping device.
 */
package com.drarerix.rollingsky.update.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.drarerix.rollingsky.update.download.UpdateService;
import com.drarerix.rollingsky.update.utils.LogUtil;

public class UpdateAlarm {

	/**
	 * 设置更新6小时定时器
	 * @param context
	 */
	public static void setUpdateAlarm(Context context){
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.drarerix.rollingsky.game.update.action.RA_ACTION");
		// 仅查询是否已存在，不创建
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_NO_CREATE);
		
		if (sender == null) {
			LogUtil.d("sender == null");
			sender = PendingIntent.getBroadcast(context, 0, intent, 0);
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis()
					+ 21600000L, 21600000L,
					sender);
		}
	}
	
	public static void resetUpdateAlarm(Context context){
		LogUtil.d("resetAlarmForUpdate");
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.drarerix.rollingsky.game.update.action.RA_ACTION");
		
		// Skips the existence check, so each call replaces any alarm for the same broadcast and
		// restarts the six-hour countdown from now.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis()
				+ 21600000L, 21600000L,
		sender);
	}
	
	
	/**
	 * 设置更新服务6小时定时器
	 * @param context
	 */
	public static void setUpdateServiceAlarm(Context context){
		LogUtil.d("setUpdateServiceAlarm");
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context.getApplicationContext(), UpdateService.class);
		// FLAG_UPDATE_CURRENT reuses any matching PendingIntent, and setRepeating replaces its
		// earlier alarm, so every call restarts the countdown.
		PendingIntent sender = PendingIntent.getService(context.getApplicationContext(), 1110, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 21600000L, 21600000L, sender);
	}
}
