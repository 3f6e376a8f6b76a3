/*
 * A plain data holder with public, mutable fields and no logic. Every string starts as null and
 * sdk starts at 0 until the filling code sets them, so readers must cope with nulls.
 */
package com.ixvotec.base.util;

/**
 * The device and app fields that DataCommon and KInfocCommon fill in for reports.
 */
public class DeviceInfo {
    public String strVersionCode;
    public String strVersionName;
    public String strChannel;
    public String strAppFlags;
    public String strDebug;
    public String strImei;
    public String strBoard;
    public String strBrand;
    public String strCpuAbi;
    public String strCpuAbi2;
    public String strDevice;
    public String strDisplay;
    public String strFingerprint;
    public String strHost;
    public String strNid;
    public String strManufacturer;
    public String strModel;
    public String strProduct;
    public String strTags;
    public String strType;
    public String strUser;
    public String strCodeName;
    public String strIncremental;
    public String strRelease;
    public String strSdk;
    /**
     * sdk is the only numeric field; strSdk sits beside it as a string.
     */
    public int sdk;
    public String strBootLoader;
    public String strHardware;
    public String strRadio;
}
