/*
 * Gathers app and device identity values as strings: version, channel, zero-padded IMEI and IMSI
 * identifiers, build fields, network addresses and display settings. getDeviceInfo combines
 * several of them into one DeviceInfo. The channel is cached in the static mChanelNum. getChannel
 * fills it from Chanel.dat in the app's files directory, and the file is created from
 * getApplicationCode on first use, so later calls and later launches reuse the stored value. The
 * identifier helpers left-pad with '0' to fixed widths, and where the code catches errors they
 * return zeros, empty strings or null instead of throwing.
 */
package com.drarerix.rollingsky.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import com.ixvotec.base.util.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public class KInfocCommon {
    private static final String TAG = "KInfocCommon";

    /**
     * Target width for getIMEI and getUUID. Values already this long or longer are neither padded
     * nor trimmed.
     */
    public static final int UUID_LENGTH = 32;
    /**
     * Target width for getIMSI padding.
     */
    public static final int IMSI_LENGTH = 20;
    public static final int IMEI_LENGTH = 20;

    /**
     * Target width for getUUIDForCloud3 padding.
     */
    public static final int UUID_LENGTH_CLOUD3 = 16;

    /**
     * Cached channel. A value of null or "0" means it is not loaded yet, so getChannel reads the
     * file again.
     */
    private static String mChanelNum = "0";

    /**
     * Returns versionCode as a decimal string. It returns "" for a null context or a failed
     * lookup, so unlike getVersionName it never returns null.
     */
    public static String getVersionCode(Context context) {
        String versionCode = null;
        if (context == null) {
            return "";
        }

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionCode = Integer.toString(packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (null == versionCode) {
            versionCode = "";
        }
        return versionCode;
    }

    /**
     * Returns null, not "", for a null context or a failed package lookup.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return null;
        }
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Left-pads the result of getIMEI with '0' up to 16 characters. A longer result is appended
     * unchanged.
     */
    public static String getUUIDForCloud3(Context cxt) {
        if (cxt == null) {
            return null;
        }

        String imei = getIMEI(cxt);
        int len = 0;
        if (!TextUtils.isEmpty(imei)) {
            len = imei.length();
        }

        StringBuilder sb = new StringBuilder();
        if (UUID_LENGTH_CLOUD3 > len) {
            for (int i = 0; i < UUID_LENGTH_CLOUD3 - len; i++) {
                sb.append('0');
            }
        }
        if (!TextUtils.isEmpty(imei)) {
            sb.append(imei);
        }
        return sb.toString();
    }

    /**
     * Left-pads the device id to 32 characters; for example, a 15-digit id gets 17 leading zeros.
     * A null or empty id yields 32 zeros, and so does any exception from getDeviceId, such as a
     * SecurityException when phone-state permission is missing.
     */
    public static String getIMEI(Context cxt) {
        TelephonyManager telephonyManager = (TelephonyManager) cxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        StringBuilder sb = new StringBuilder();
        try {
            String imei = telephonyManager.getDeviceId();
            int len = 0;
            if (!TextUtils.isEmpty(imei)) {
                len = imei.length();
            }
            for (int i = 0; i < UUID_LENGTH - len; i++) {
                sb.append('0');
            }
            if (!TextUtils.isEmpty(imei)) {
                sb.append(imei);
            }
        } catch (Exception e) {
            for (int i = 0; i < UUID_LENGTH; i++) {
                sb.append('0');
            }
        }
        return sb.toString();
    }

    /**
     * Pads the result of getIMEI to 32 characters. It returns null only when cxt is null.
     */
    public static String getUUID(Context cxt) {
        if (cxt == null) {
            return null;
        }

        String imei = getIMEI(cxt);
        int len = 0;
        if (!TextUtils.isEmpty(imei)) {
            len = imei.length();
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < UUID_LENGTH - len; i++) {
            sb.append('0');
        }

        if (!TextUtils.isEmpty(imei)) {
            sb.append(imei);
        }
        return sb.toString();
    }

    /**
     * Left-pads the subscriber id to 20 characters; for example, a 15-digit IMSI gets 5 zeros, and
     * a null or empty one becomes 20 zeros. Exceptions from getSubscriberId propagate to the
     * caller.
     */
    public static String getIMSI(Context cxt) {
        if (cxt == null) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) cxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();

        int len = 0;
        if (!TextUtils.isEmpty(imsi)) {
            len = imsi.length();
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < IMSI_LENGTH - len; i++) {
            sb.append('0');
        }

        if (!TextUtils.isEmpty(imsi)) {
            sb.append(imsi);
        }
        return sb.toString();
    }

    /**
     * Returns the raw subscriber id without padding, or "" when it is null or empty.
     */
    public static String getOriginalIMSI(Context cxt) {
        if (cxt == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) cxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * Synchronized, so concurrent first calls read or create Chanel.dat one at a time.
     */
    public static synchronized String getChannel(Context context) {
        // Load from the channel file while no channel is known yet
        if (null == mChanelNum || "0".equals(mChanelNum)) {
            mChanelNum = getChannelInFile(context);
        }
        return mChanelNum;
    }

    private static String getChannelInFile(Context context) {
        String chanelValue = "0";
        // Returns "0" without touching disk when there is no context or files directory.
        if (null == context || null == context.getFilesDir()) {
            return chanelValue;
        }

        // For example, <filesDir>/Chanel.dat.
        String path = context.getFilesDir().getAbsolutePath()
                + File.separatorChar + "Chanel.dat";
        File channelFile = new File(path);
        if (!channelFile.exists()) {
            // 写入文件

            FileOutputStream fileoutputstream = null;
            try {
                fileoutputstream = new FileOutputStream(channelFile);
                byte[] byteArray = getApplicationCode(context);
                // The value is set before writing. If the stream opens but the write fails, the
                // code value is still returned; if opening fails, "0" is returned.
                chanelValue = new String(byteArray);

                fileoutputstream.write(byteArray, 0, byteArray.length);
                fileoutputstream.flush();
            } catch (IOException e) {
                CMLog.printStackTrace(TAG, e);
            } finally {
                if (fileoutputstream != null) {
                    try {
                        fileoutputstream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            String fileChannel = "0";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(channelFile));
                // Only the first line is used. On an empty file readLine returns null, which
                // getChannel treats as not loaded and retries on the next call. A read error keeps
                // "0".
                fileChannel = reader.readLine();
            } catch (Exception e) {
                CMLog.printStackTrace(TAG, e);
            } finally {
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {

                        CMLog.printStackTrace(TAG, e);
                    }
                }
            }
            chanelValue = fileChannel;
        }
        return chanelValue;
    }

    /**
     * Reads the integer meta-data "channel" from the manifest. getInt returns 0 when the key is
     * absent. A missing bundle or failed lookup is caught and logged, and "0" is returned.
     */
    public static String getAppInfoChanel(Context con) {
        int channelNum = 0;
        try {
            PackageManager pm = con.getPackageManager();

            ApplicationInfo appInfo = pm.getApplicationInfo(con.getPackageName(),
                    PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;
            channelNum = bundle.getInt("channel");

        } catch (Exception e) {
            CMLog.printStackTrace(TAG, e);
        }
        return String.valueOf(channelNum);
    }

    /**
     * Returns the decimal text of a fixed code as bytes in the platform default charset. The
     * context is not used.
     */
    public static byte[] getApplicationCode(Context context) {
        int appCode = 0;
        try {
            appCode = 10001;
        } catch (Exception e) {
            CMLog.printStackTrace(TAG, e);
            return String.valueOf(appCode).getBytes();
        }

        return String.valueOf(appCode).getBytes();
    }

    /**
     * Fills a fresh DeviceInfo. This calls getChannel, which may create Chanel.dat, and getIMEI,
     * which needs a non-null context.
     */
    public static DeviceInfo getDeviceInfo(Context context) {

        DeviceInfo info = new DeviceInfo();

		/* app info */
        info.strVersionCode = getVersionCode(context);
        info.strVersionName = getVersionName(context);
        info.strChannel = getChannel(context);
        // The app flags and the debug flag are fixed values, "0" and "false".
        info.strAppFlags = String.valueOf(0);

        info.strDebug = String.valueOf(false);

		/* device id */
        info.strImei = getIMEI(context);

		/* host info */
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

		/* build version */
        info.strCodeName = android.os.Build.VERSION.CODENAME;
        info.strIncremental = android.os.Build.VERSION.INCREMENTAL;
        info.strRelease = android.os.Build.VERSION.RELEASE;
        // SDK is the string form of the API level, and sdk holds it as an int.
        info.strSdk = android.os.Build.VERSION.SDK;
        info.sdk = Build.VERSION.SDK_INT;

        getInfoByApi(info);

        return info;
    }

    /**
     * Adds fields that are read only on API level 8 (FROYO) or newer, each behind the same version
     * check.
     */
    static void getInfoByApi(DeviceInfo info) {

        if (android.os.Build.VERSION_CODES.FROYO <= android.os.Build.VERSION.SDK_INT) {
            info.strBootLoader = android.os.Build.BOOTLOADER;
        }
        if (android.os.Build.VERSION_CODES.FROYO <= android.os.Build.VERSION.SDK_INT) {
            info.strCpuAbi2 = android.os.Build.CPU_ABI2;
        }
        if (android.os.Build.VERSION_CODES.FROYO <= android.os.Build.VERSION.SDK_INT) {
            info.strHardware = android.os.Build.HARDWARE;
        }
        if (android.os.Build.VERSION_CODES.FROYO <= android.os.Build.VERSION.SDK_INT) {
            info.strRadio = android.os.Build.RADIO;
        }
    }

    /**
     * Resolves hostName through DNS and returns its textual address, or null when resolution
     * fails. The call blocks while resolving.
     */
    public static String getHostIP(String hostName) {
        InetAddress ia = null;
        try {
            ia = InetAddress.getByName(hostName);
        } catch (UnknownHostException e) {
            CMLog.error(TAG, e.getMessage());
        }
        String ip = null;
        if (ia != null) {
            ip = ia.getHostAddress(); // 获取ip地址
        }
        return ip;
    }

    /**
     * 获取应用程序名称
     */
    public static String getApplicationName(Context context) {
        // Returns null when the package lookup fails.
        String applicationName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            applicationName = (String) packageManager
                    .getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return applicationName;
    }

    public static String getAndroidId(Context context) {
        return Secure.getString(context.getContentResolver(),
                Secure.ANDROID_ID);
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Formats as width x height in pixels, using Locale.US so the digits stay ASCII; for example,
     * "1080x1920".
     */
    public static String getScreenSize(Context mContext) {
        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        if (metric != null) {
            return String.format(Locale.US, "%dx%d",
                    metric.widthPixels, metric.heightPixels);
        }

        return "";
    }

    /**
     * Above FROYO this uses PackageInfo.firstInstallTime, and otherwise the last-modified time of
     * the APK file. Both are milliseconds since the epoch, and the result is 0 when the lookup
     * fails.
     */
    public static long firstInstallTime(Context context) {
        PackageManager pm = context.getPackageManager();
        long time = 0;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                time = packageInfo.firstInstallTime;
            } else {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                String pathApp = applicationInfo.sourceDir;
                File pathFile = new File(pathApp);
                time = pathFile.lastModified();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Returns Configuration.orientation, such as ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    // 查看某个app安装与否
    public static boolean isApplicationExsit(Context context, String packageName) {
        // A successful getPackageInfo means the package is installed. A null argument or any
        // exception gives false.
        boolean result = false;

        if (context != null && packageName != null) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                result = true;
            } catch (Exception e) {
            }
        }

        return result;
    }

    public static String getMacAddress(Context cxt) {
        WifiManager wifiService = (WifiManager) cxt
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiService.getConnectionInfo();

        // Returns the literal string "null", not a null reference, when no address is reported.
        return wifiinfo.getMacAddress() != null ? wifiinfo.getMacAddress()
                : "null";
    }

    /**
     * Returns null when the device has no Bluetooth adapter or when getAddress throws.
     */
    public static String getBluetoothMacAddress() {
        String bluetoothMacAddress = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return bluetoothMacAddress;
            }

            bluetoothMacAddress = bluetoothAdapter.getAddress();
        } catch (Exception e) {

        }
        return bluetoothMacAddress;
    }

}
