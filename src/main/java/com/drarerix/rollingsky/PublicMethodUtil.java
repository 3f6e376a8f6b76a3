/*
 * Keeps one process-wide holder for the game's current platform id and the callbacks the host
 * supplies, and forwards calls to them. The host registers an IPublicMethod, listeners and a pay
 * agent holder through the setters. The forwarding getters then delegate to them, falling back to
 * an empty string or false while nothing is registered. Two numbering schemes live side by side:
 * PLATFORM_* ids describe the channel and PAY_PLATFORM_* ids describe the payment side. The static
 * getPayPlatform converts the first into the second. The setters have to run before the forwarding
 * methods can return anything but their defaults.
 */
package com.drarerix.rollingsky;

import android.content.Context;
import android.util.Log;

import com.drarerix.rollingsky.pay.AbsPayAgentHolder;
import com.drarerix.rollingsky.pay.PayAgent;
import com.drarerix.rollingsky.pay.PayCallback;

public class PublicMethodUtil {

    public static final String ORDER_ID = "order_id";
    /**
     * The PAY_PLATFORM_* values are numbered separately from the PLATFORM_* values below, and the
     * same number can mean different things in each set. For example, 4 is PAY_PLATFORM_TENCENT
     * here but PLATFORM_XIAOMI there, so a value from one set must never be passed where the other
     * is expected.
     */
    public static final int PAY_PLATFORM_XIAOMI = 0; // 小米
    public static final int PAY_PLATFORM_HUAWEI = 2; // 华为
    public static final int PAY_PLATFORM_CM = 3; // 移动
    public static final int PAY_PLATFORM_TENCENT = 4; // 应用宝/腾讯
    public static final int PAY_PLATFORM_DIANXIN = 5; // 电信
    public static final int PAY_PLATFORM_UNICOM = 6; // 联通
    public static final int PAY_PLATFORM_CMBILLING = 7; // 移动
    public static final int PAY_PLATFORM_YYB = 8; // 应用宝
    public static final int PAY_PLATFORM_OPPO = 9; // OPPO
    public static final int PAY_PLATFORM_BAIDU = 10; // 百度
    public static final int PAY_PLATFORM_UC = 11; // UC
    public static final int PAY_PLATFORM_LENOVO = 12; // 联想
    public static final int PAY_PLATFORM_COOLPAD = 13;
    public static final int PAY_PLATFORM_JINLI = 14;
    public static final int PAY_PLATFORM_MEIZU = 15; // 魅族
    public static final int PAY_PLATFORM_VIVO = 16; // VIVO
    public static final int PAY_PLATFORM_4399 = 17; // 4399
    public static final int PAY_PLATFORM_ANZHI = 18;// 安智
    public static final int PAY_PLATFORM_TAPTAP = 23;// taptap
    /**
     * Channel ids as stored by setCurrentPlatform and read by getPayPlatform. None of them is 0,
     * so the default mCurrentPlatform of 0 matches no entry here.
     */
    public static final int PLATFORM_XIAOMI = 4; // 小米
    public static final int PLATFORM_HUAWEI = 3; // 华为
    public static final int PLATFORM_TAPTAP = 23; // taptap
    public static final int PLATFORM_MIDAS = 6; // 米大师
    public static final int PLATFORM_TENCENT = 8; // 腾讯
    public static final int PLATFORM_DIAN_XIN = 11; // 电信
    public static final int PLATFORM_UNICOM = 10; // 联通
    public static final int PLATFORM_CMBILLING = 9; // 移动
    public static final int PLATFORM_YYB = 7; // 应用宝
    public static final int PLATFORM_OPPO = 12; // OPPO
    public static final int PLATFORM_LENOVO = 13; // 联想
    public static final int PLATFORM_UC = 14;
    public static final int PLATFORM_COOLPAD = 15;
    public static final int PLATFORM_JINLI = 16;
    public static final int PLATFORM_MEIZU = 17; // 魅族
    public static final int PLATFORM_VIVO = 19; // VIVO
    public static final int PLATFORM_4399 = 21; // 4399
    public static final int PLATFORM_ANZHI = 20; // 安智
    public static final int PLATFORM_BAIDU = 5; // 百度
    private static final String SHARE_PREF_NAME = "com.white.tap2.pay_info";
    /**
     * Created lazily by getInst; the constructor is private, so getInst is the only way to obtain
     * an instance.
     */
    private static PublicMethodUtil mInstance;
    /**
     * Public and mutable, so it can be written directly without the log line in
     * setCurrentPlatform; it stays 0 until something sets it.
     */
    public int mCurrentPlatform = 0;
    /**
     * Stored by setThirdExitListener and left public for other code to invoke; nothing in this
     * class calls it.
     */
    public IThirdGameExit mThirdListener;
    /**
     * Main delegate for user, order and cloud-ad data; each forwarding getter below checks it for
     * null before calling it.
     */
    private IPublicMethod mPublicMethod;
    private AbsPayAgentHolder mPayAgentHolder;
    private IHuaWeiChanelListener mHuaWeiChanelListener;
    private IListener mListener;

    private PublicMethodUtil() {
    }

    /**
     * Double-checked lazy creation. The outer null test skips locking once the instance exists,
     * and the inner test under the class lock stops two racing first callers from each building
     * one.
     */
    public static PublicMethodUtil getInst() {
        if (mInstance == null) {
            synchronized (PublicMethodUtil.class) {
                if (mInstance == null) {
                    mInstance = new PublicMethodUtil();
                }
            }
        }
        return mInstance;
    }

    public void setHuaWeiChanelListener(IHuaWeiChanelListener listener) {
        mHuaWeiChanelListener = listener;
    }

    /**
     * Does nothing until setHuaWeiChanelListener has supplied a listener.
     */
    public void restrictCheck() {
        if (mHuaWeiChanelListener != null)
            mHuaWeiChanelListener.restrictCheck();
    }

    public void setListener(IListener l) {
        mListener = l;
    }

    /**
     * Returns an empty string, not null, while no IListener has been set.
     */
    public String getYYBInfo() {
        if (mListener != null)
            return mListener.getYYBInfo();
        return "";
    }

    public void setThirdExitListener(IThirdGameExit listener) {
        this.mThirdListener = listener;
    }

    public void setPayAgentHolder(AbsPayAgentHolder payAgentHolder) {
        this.mPayAgentHolder = payAgentHolder;
    }

    public AbsPayAgentHolder getPayAgentHolder() {
        return mPayAgentHolder;
    }

    /**
     * Falls back to an empty string when no IPublicMethod is registered; otherwise it returns
     * whatever the delegate returns.
     */
    public String getUserData() {
        String ret = "";
        if (mPublicMethod != null) {
            ret = mPublicMethod.getUserData();
        }
        return ret;
    }

    /**
     * Clears the stored order by saving an empty string through the delegate rather than null.
     * Afterwards getOrderId yields "" if the delegate hands back what was saved.
     */
    public void cleanOrderId() {
        if (mPublicMethod != null) {
            mPublicMethod.saveOrderId("");
        }
    }

    public String getOrderId() {
        String ret = "";
        if (mPublicMethod != null) {
            ret = mPublicMethod.getOrderId();
        }
        return ret;
    }

    public String getUserId() {
        String ret = "";
        if (mPublicMethod != null) {
            ret = mPublicMethod.getUserId();
        }
        return ret;
    }

    /**
     * Logs the new value under the tag "platform" and then stores it; there is no range check, so
     * any int is accepted.
     */
    public void setCurrentPlatform(int platform) {
        Log.d("platform", "platform is " + platform);
        mCurrentPlatform = platform;
    }

    /**
     * Defaults to false while no delegate is set, so no cloud ad is reported before registration.
     */
    public boolean getCloudIsShowAd() {
        boolean ret = false;
        if (mPublicMethod != null) {
            ret = mPublicMethod.getIsCloudAd();
        }
        return ret;
    }

    public int getCurrentPlatform() {
        return mCurrentPlatform;
    }

    public void setiPublicMethod(IPublicMethod publicMethod) {
        this.mPublicMethod = publicMethod;
    }

    public IPublicMethod getiPublicMethod() {
        return mPublicMethod;
    }

    /**
     * Translates a PLATFORM_* channel id into its PAY_PLATFORM_* id by testing each known id in
     * turn; it is static and ignores mCurrentPlatform. Example: PLATFORM_MIDAS (6) returns
     * PAY_PLATFORM_CM (3), and PLATFORM_VIVO (19) returns PAY_PLATFORM_VIVO (16). Ids with no
     * branch fall through to -1, so callers must handle -1. These include PLATFORM_TAPTAP (23),
     * PLATFORM_TENCENT (8), PLATFORM_YYB (7), PLATFORM_COOLPAD (15), PLATFORM_4399 (21) and the
     * default 0.
     */
    public static int getPayPlatform(int thirdPlatform) {
        if (thirdPlatform == PLATFORM_UNICOM) { // 联通
            return PAY_PLATFORM_UNICOM;
        }
        if (thirdPlatform == PLATFORM_DIAN_XIN) { // 电信
            return PAY_PLATFORM_DIANXIN;
        }
        if (thirdPlatform == PLATFORM_XIAOMI) { // 小米
            return PAY_PLATFORM_XIAOMI;
        }
        if (thirdPlatform == PLATFORM_BAIDU) { // 百度
            return PAY_PLATFORM_BAIDU;
        }
        if (thirdPlatform == PLATFORM_UC) { // UC
            return PAY_PLATFORM_UC;
        }
        if (thirdPlatform == PLATFORM_MIDAS) { // 米大师
            return PAY_PLATFORM_CM;
        }
        if (thirdPlatform == PLATFORM_HUAWEI) { // 华为
            return PAY_PLATFORM_HUAWEI;
        }
        if (thirdPlatform == PLATFORM_CMBILLING) { // 移动
            return PAY_PLATFORM_CMBILLING;
        }
        if (thirdPlatform == PLATFORM_LENOVO) { // 联想
            return PAY_PLATFORM_LENOVO;
        }
        if (thirdPlatform == PLATFORM_OPPO) { // OPPO
            return PAY_PLATFORM_OPPO;
        }
        if (thirdPlatform == PLATFORM_MEIZU) { // 魅族
            return PAY_PLATFORM_MEIZU;
        }
        if (thirdPlatform == PLATFORM_VIVO) { // VIVO
            return PAY_PLATFORM_VIVO;
        }
        if (thirdPlatform == PLATFORM_JINLI) {
            return PAY_PLATFORM_JINLI;
        }
        if (thirdPlatform == PLATFORM_ANZHI) {
            return PAY_PLATFORM_ANZHI;
        }
        return -1;
    }

    /**
     * Callback behind restrictCheck; the call is forwarded only once one has been set.
     */
    public interface IHuaWeiChanelListener {
        void restrictCheck();
    }

    public interface IThirdGameExit {

        void onThirdExit();
    }

    /**
     * Host-side services. Only getUserData, saveOrderId, getOrderId, getUserId and getIsCloudAd
     * are called from this class; callers reach the other methods through getiPublicMethod.
     */
    public interface IPublicMethod {

        PayCallback newPayCallbackImpl(String productId);

        boolean isNoWifiState(Context context);

        String getUKey();

        String getChannelId();

        String getPlatformType();

        String getUserData();

        void setPriceCallback(String price);

        void saveOrderId(String orderId);

        String getOrderId();

        String getUserId();

        String getUUID();

        String getVersionCode();

        PayAgent getChinaMobileAgent();

        void setChinaMobileAgent(PayAgent agent);

        void sendOrderInfo4399(String orderId, String subject, int price);

        void payfail4399(int type);

        void channelKillProcess();

        void reportAdClick(int scene, int action);

        boolean getIsCloudAd();
    }

    /**
     * Supplies the string that getYYBInfo returns.
     */
    public interface IListener {
        String getYYBInfo();
    }
}
