/*
 * Static helpers that read app, device and network facts from an Android Context. Package-manager
 * lookups give version, label and install time. The Android ID and subscriber ID are left-padded
 * with zeros into fixed-width identifiers. A channel code is resolved once, written to a file in
 * the app's files directory and cached in a static field. getDeviceInfo gathers versions, channel,
 * the raw Android ID and Build fields into one DeviceInfo, calling several of the other helpers.
 */
package com.ixvotec.base.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public class DataCommon {
	private static final String TAG = "DataCommon";

	/**
	 * IMSI的位数定义
	 */
	public static final int IMSI_LENGTH = 20; // IMSI

	public static final int IMEI_LENGTH = 20;
	/**
	 * Target width for getUUID and getIMEI; for example a 16-character Android ID gets 16 leading
	 * zeros.
	 */
	public static final int UUID_LENGTH = 32;
	/**
	 * Target width for getUUIDForCloud3; an ID already this long or longer is kept whole, never
	 * cut down.
	 */
	public static final int UUID_LENGTH_CLOUD3 = 16;
	/**
	 * Cached channel; "0" or null means not yet resolved, so getChannel consults the file again
	 * while it holds either.
	 */
	private static String mChanelNum = "0";

	/**
	 * 获取版本Code
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionCode(Context context) {
		// Returns "" for a null context or an unknown package, while getVersionName returns null
		// in the same cases.
		if (context == null)
			return "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

			if (pi != null)
				return Integer.toString(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {}
		return "";
	}

	public static String getVersionName(Context context) {
		if (context == null) {
			return null;
		}
		String versionName = null;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = null;
		}
		return versionName;
	}

	/**
	 * Left-pads the Android ID with zeros to UUID_LENGTH_CLOUD3 characters: a 10-character ID gets
	 * 6 zeros, a null or empty ID yields 16 zeros, and a longer ID is returned unchanged.
	 */
	public static String getUUIDForCloud3(Context context) {
		if (context == null) {
			return null;
		}

		String androidID = null;
		if (TextUtils.isEmpty(androidID = getAndroidId(context))) {
			androidID = "";
		}

		int length = 0;
		if (!TextUtils.isEmpty(androidID)) {
			length = androidID.length();
		}

		StringBuilder uuidBuilder = new StringBuilder();
		if (DataCommon.UUID_LENGTH_CLOUD3 > length) {
			for (int i = 0; i < UUID_LENGTH_CLOUD3 - length; i++)
				uuidBuilder.append('0');
		}
		if (!TextUtils.isEmpty(androidID)) {
			uuidBuilder.append(androidID);
		}
		return uuidBuilder.toString();
	}

	/**
	 * 获取IMEI号
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		// Pads the Android ID from getAndroidId to UUID_LENGTH as getUUID does, but never returns
		// null: any exception, including one from a null context, gives 32 zeros.
		StringBuilder sb = new StringBuilder();
		try {
			String imei = getAndroidId(context);
			int imeiLength = 0;
			if (!TextUtils.isEmpty(imei)) {
				imeiLength = imei.length();
			}
			for (int i = 0; i < DataCommon.UUID_LENGTH - imeiLength; i++)
				sb.append('0');
			if (!TextUtils.isEmpty(imei))
				sb.append(imei);
		} catch (Exception e) {
			for (int i = 0; i < DataCommon.UUID_LENGTH; i++)
				sb.append('0');
		}
		return sb.toString();
	}

	/**
	 * Returns null only for a null context; otherwise the Android ID is left-padded to
	 * UUID_LENGTH, e.g. a 16-character ID becomes 16 zeros followed by the ID.
	 */
	public static String getUUID(Context context) {
		if (context == null)
			return null;

		String androidID = getAndroidId(context);

		int imeiLength = 0;
		if (!TextUtils.isEmpty(androidID)) {
			imeiLength = androidID.length();
		}

		StringBuilder uuidBuilder = new StringBuilder();
		for (int i = 0; i < UUID_LENGTH - imeiLength; i++) {
			uuidBuilder.append('0');
		}
		if (!TextUtils.isEmpty(androidID)) {
			uuidBuilder.append(androidID);
		}
		return uuidBuilder.toString();
	}

	/**
	 * 获取IMSI
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMSI(Context context) {
		if (context == null)
			return "";
		String subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
		// Left-pads the subscriber ID with zeros to IMSI_LENGTH: a 15-digit ID gets 5 zeros, and a
		// null or empty ID gives 20 zeros.
		int ims_len = 0;
		if (!TextUtils.isEmpty(subscriberId))
			ims_len = subscriberId.length();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < IMSI_LENGTH - ims_len; i++)
			sb.append('0');
		if (!TextUtils.isEmpty(subscriberId))
			sb.append(subscriberId);

		return sb.toString();

	}

	/**
	 * 获取IMSI,没有做0补齐处理
	 * 
	 * @param context
	 * @return
	 */
	public static String getOriginalIMSI(Context context) {
		if (context == null)
			return "";
		String subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();

		// Null and empty both become "", so this method never returns null.
		if (TextUtils.isEmpty(subscriberId))
			return "";

		return subscriberId;
	}

	public static synchronized String getChannel(Context context) {
		// Synchronized so concurrent first calls do not both create the channel file; a null from
		// an empty file leaves the cache unresolved, so the next call reads the file again.
		if (mChanelNum == null || "0".equals(mChanelNum)) {
			mChanelNum = DataCommon.getChannelInFile(context);
		}
		return mChanelNum;
	}

	/**
	 * 获取渠道号，第一次将应用代码写入缓存文件，以后从缓存文件中获取
	 * 
	 * @param context
	 * @return
	 */
	private static String getChannelInFile(Context context) {
		if (context == null || context.getFilesDir() == null)
			return "0";
		String channel = "0";
		String filePath = context.getFilesDir().getAbsolutePath() + File.separatorChar
				+ "Chanel.dat";
		File file = new File(filePath);
		FileOutputStream fos = null;
		BufferedReader reader = null;
		// First run: the application code is written to Chanel.dat and returned; channel is set
		// before the write, so a failed write still returns the code, while failing to open the
		// file leaves "0".
		if (!file.exists()) {
			try {
				fos = new FileOutputStream(file);
				byte[] appCodes = getApplicationCode(context);
				channel = new String(appCodes);
				fos.write(appCodes, 0, appCodes.length);
				fos.flush();
			} catch (IOException e) {
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (IOException e) {
				}
			}
		} else {
			try {
				reader = new BufferedReader(new FileReader(file));
				// Only the first line is used; an empty file makes readLine return null, which
				// this method then returns.
				channel = reader.readLine();
				reader.close();
			} catch (Exception e) {
			} finally {
				try {
					if (reader != null)
						reader.close();
				} catch (IOException e) {
				}
			}
		}
		return channel;
	}

	/**
	 * 从AndroidManifest.xml的meta-data中获取渠道号
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppInfoChanel(Context context) {
		String channel;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for a missing key or a non-int value, so both cases fall
			// back to "0".
			if (info != null && info.metaData != null && info.metaData.getInt("channel") != 0) {
				channel = String.valueOf(info.metaData.getInt("channel"));
			} else {
				channel = String.valueOf(0);
			}
		} catch (Exception e) {
			channel = String.valueOf(0);
		}

		return channel;
	}

	/**
	 * 获取应用代码
	 * 
	 * @param context
	 * @return
	 */
	public static byte[] getApplicationCode(Context context) {
		String code;
		try {
			// The try always yields the decimal string of this constant, so every first-run
			// channel file holds the same bytes.
			code = String.valueOf(10001);
		} catch (Exception e) {
			code = "0";
		}

		return code.getBytes();
	}

	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo info = new DeviceInfo();

		info.strVersionCode = DataCommon.getVersionCode(context);
		info.strVersionName = DataCommon.getVersionName(context);

		info.strChannel = DataCommon.getChannel(context);
		info.strAppFlags = String.valueOf(0);
		info.strDebug = String.valueOf(false);

		// Raw Android ID, not the zero-padded form that getIMEI and getUUID produce.
		info.strImei = DataCommon.getAndroidId(context);

		info.strBoard = android.os.Build.BOARD;
		info.strBrand = android.os.Build.BRAND;
		info.strCpuAbi = android.os.Build.CPU_ABI;
		info.strDevice = android.os.Build.DEVICE;
		info.strDisplay = android.os.Build.DISPLAY;
		info.strFingerprint = android.os.Build.FINGERPRINT;
		info.strHost = android.os.Build.HOST;
		info.strNid = android.os.Build.ID;
		info.strManufacturer = android.os.Build.MANUFACTURER;
		info.strModel = android.os.Build.MODEL;
		info.strProduct = android.os.Build.PRODUCT;
		info.strTags = android.os.Build.TAGS;
		info.strType = android.os.Build.TYPE;
		info.strUser = android.os.Build.USER;
		info.strCodeName = android.os.Build.VERSION.CODENAME;
		info.strIncremental = android.os.Build.VERSION.INCREMENTAL;
		info.strRelease = android.os.Build.VERSION.RELEASE;
		info.strSdk = android.os.Build.VERSION.SDK;
		info.sdk = android.os.Build.VERSION.SDK_INT;

		getInfoByApi(info);

		return info;
	}

	static void getInfoByApi(DeviceInfo info) {
		// Each of these fields is copied only on API level FROYO or newer; on older devices this
		// method leaves them unset.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			info.strBootLoader = android.os.Build.BOOTLOADER;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			info.strCpuAbi2 = android.os.Build.CPU_ABI2;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			info.strHardware = android.os.Build.HARDWARE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			info.strRadio = android.os.Build.RADIO;
	}

	// ---对指定域名进行DNS解析---
	public static String getHostIP(String hostName) {
		String hostIP = null;
		InetAddress ia = null;
		try {
			// Performs a DNS lookup, which can block the calling thread; an unknown host leaves ia
			// null and the method returns null.
			ia = InetAddress.getByName(hostName);
		} catch (UnknownHostException e) {
		}
		if (ia != null) {
			hostIP = ia.getHostAddress();

		}

		return hostIP;
	}

	public static String getApplicationName(Context context) {
		String applicationName = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return applicationName;
	}

	/**
	 * 获取android id
	 * 
	 * @param context
	 * @return string
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 当前界面语言
	 * 
	 * @param context
	 * @return string
	 */
	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenSize(Context context) {
		String screenSize = "";
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm != null) {
			// Locale.US keeps ASCII digits whatever the device locale, giving e.g. "1080x1920" as
			// width by height.
			screenSize = String.format(Locale.US, "%dx%d", dm.widthPixels, dm.heightPixels);
		}
		return screenSize;
	}

	/**
	 * 首次安装的时间
	 * 
	 * @param context
	 * @return
	 */
	public static long firstInstallTime(Context context) {
		long time = 0;
		PackageInfo packinfo;
		PackageManager pm = context.getPackageManager();
		try {
			// Strictly above FROYO the package's firstInstallTime is used; otherwise the APK
			// file's last-modified time is returned, and an unknown package gives 0.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				packinfo = pm.getPackageInfo(context.getPackageName(), 0);
				time = packinfo.firstInstallTime;
			} else {
				ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
				File file = new File(applicationInfo.sourceDir);
				time = file.lastModified();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			time = 0;
		}
		return time;
	}

	/**
	 * 当前屏幕方向
	 * 
	 * @param context
	 * @return int（Configuration.ORIENTATION_LANDSCAPE/Configuration.
	 *         ORIENTATION_PORTRAIT）
	 */
	public static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	/**
	 * 判断应用是否安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isApplicationExsit(Context context, String packageName) {
		boolean ifExsit = false;
		if (context == null)
			return false;
		if (packageName == null)
			return false;
		try {
			// Any exception, not only a missing package, counts as not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			ifExsit = true;
		} catch (Exception e) {
			ifExsit = false;
		}
		return ifExsit;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();

		// Gives the literal four-letter string "null", not a null reference, when no address is
		// available.
		return info.getMacAddress() != null ? info.getMacAddress() : "null";
	}

	public static String getBluetoothMacAddress() {
		String bluetoothMac = null;
		try {
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter == null) {
				return null;
			}
			bluetoothMac = btAdapter.getAddress();
		} catch (Exception e) {
			bluetoothMac = null;
		}
		return bluetoothMac;
	}

	/**
	 * 执行shell命令
	 * 
	 * @param cmdString
	 * @return 命令执行结果
	 */
	public static boolean runCommand(String cmdString) {
		boolean bRunResult = true;

		Process process = null;
		try {
			// Returns true whenever exec and waitFor finish without throwing; the command's exit
			// code is not read, so a command that exits with an error still yields true.
			process = Runtime.getRuntime().exec(cmdString);
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			bRunResult = false;
		} finally {
			try {
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bRunResult;
	}
}
