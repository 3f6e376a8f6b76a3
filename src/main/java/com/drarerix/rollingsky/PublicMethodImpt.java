/*
 * Implements PublicMethodUtil.IPublicMethod; GameApp registers it in the UI process. It supplies
 * ids, keys, the order id, version and channel strings, a mobile-network check and the cloud ad
 * flag, and it creates pay callbacks. Values come from NativeUtil, SharePreferenceHelper,
 * CacheUtils, CloudConfigGetter and the package manager. The order id written by saveOrderId is
 * read back by getOrderId and used by sendOrderInfo4399.
 */
package com.drarerix.rollingsky;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.drarerix.rollingsky.cloud.CloudConfigGetter;
import com.drarerix.rollingsky.ipl.IplPayCallback;
import com.drarerix.rollingsky.pay.PayAgent;
import com.drarerix.rollingsky.pay.PayCallback;
import com.drarerix.rollingsky.util.Env;
import com.drarerix.rollingsky.util.NativeUtil;
import com.drarerix.rollingsky.util.NetUtil;
import com.drarerix.rollingsky.utils.CacheUtils;
import com.drarerix.rollingsky.utils.PayConsumeOrder;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

/**
 * 公共方法抽象 不同渠道的公共接口
 */

public class PublicMethodImpt implements PublicMethodUtil.IPublicMethod {

    /**
     * Null until its setter is called. The getter returns whatever was last stored.
     */
    PayAgent agent = null;

    @Override
    public String getUserData() {

        String uuid = NativeUtil.getInstance().getNetUUid();
        String userid = "0";
        String serverid = "0";

        if (TextUtils.isEmpty(uuid)){
            uuid = "";
        }

        // Uuid "u" gives "u,0,u,0", and a null or empty uuid gives ",0,,0". The user and server
        // fields are always "0".
        return uuid + "," + userid + "," + uuid + "," + serverid;
    }

    @Override
    public String getUUID() {
        return NativeUtil.getInstance().getNetUUid();
    }

    @Override
    public String getUKey() {
        // The stored preference wins. CacheUtils is consulted only when that value is missing or
        // empty.
        String ukey = SharePreferenceHelper.getString("key_public_sig", "");
        if (TextUtils.isEmpty(ukey)) {
            return CacheUtils.getUkey(GameApp.mContext);
        }
        return ukey;
    }

    @Override
    public void reportAdClick(int scene, int action) {
        // Scene 2 and action 1 give "scenes=2&action=1".
        String logInfo = "scenes=" + scene + "&" + "action=" + action ;
        NativeUtil.getInstance().reportInfoc("rollingsky_games_ads", logInfo,true);
    }

    @Override
    public boolean isNoWifiState(Context context) {
        // Returns true only for the three mobile codes. Wi-Fi, no network and any other code give
        // false.
        int netType = NetUtil.getNetworkState(context);
        // These are NetUtil's codes, not ConnectionChangedReceiver's constants, where 3 means
        // Wi-Fi.
        return netType == NetUtil.NETWORK_2G || netType == NetUtil.NETWORK_3G || netType == NetUtil.NETWORK_4G;
    }

    @Override
    public void saveOrderId(String orderId) {
        Log.d("sunsunsun", "saveOrderId..."+orderId);
        // Each call overwrites the previous id. getOrderId returns "" when nothing has been saved.
        SharePreferenceHelper.setString("order_id",orderId);
    }

    @Override
    public String getOrderId() {
        String orderId = SharePreferenceHelper.getString("order_id", "");
        Log.d("sunsunsun", "getOrderId..." + orderId);
        return orderId;
    }

    @Override
    public PayAgent getChinaMobileAgent() {
        return agent;
    }

    @Override
    public void setChinaMobileAgent(PayAgent payAgent) {
        agent = payAgent;
    }

    @Override
    public String getVersionCode() {

        PackageManager packageManager = GameApp.getInstance().getPackageManager();

        try {
            // The int version code is returned in decimal. If the package lookup fails, "0" is
            // returned.
            int versionCode = packageManager.getPackageInfo(GameApp.getInstance().getPackageName(), 0).versionCode;
            return String.valueOf(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public String getChannelId() {
        // The int channel id is turned into its decimal string.
        int nChannelId = Env.getChannelId(GameApp.getInstance());
        return ""+nChannelId;
    }

    @Override
    public boolean getIsCloudAd() {
        CloudConfigGetter cloud_config = CloudConfigGetter.getInstance();
        // The default is 1, so a missing setting gives false. Only a stored value of 0 makes this
        // return true.
        int ad_check = cloud_config.getIntValue(3,
                "rs_cn_cloud_setting",
                "ad_control_close", 1);
        return ad_check == 0;
    }

    @Override
    public PayCallback newPayCallbackImpl(String productId) {
        return new IplPayCallback(productId);
    }

    @Override
    public String getUserId() {

        return NativeUtil.getInstance().getResumeUserId();

    }

    @Override
    public void sendOrderInfo4399(String orderId, String productId, int payCode) {
        // The native callback fires before any other check. The consume order then sends the id
        // stored by saveOrderId, not the orderId argument.
        NativeUtil.getInstance().callPayCallback(orderId, 100);
        PublicMethodUtil.IPublicMethod publicMethod = PublicMethodUtil.getInst().getiPublicMethod();
        if(null == publicMethod) {
            return;
        }
        Activity act = AppActivity.getActivityRef();
        // When no activity is alive, either before creation or after destroy, no consume order is
        // sent.
        if (act != null) {
            PayConsumeOrder.getInstance(act).sendConsumeOrder(publicMethod.getOrderId(), payCode, null);
        }
    }

    @Override
    public void setPriceCallback(String info) {
        return;
    }

    @Override
    public void payfail4399(int payState) {
    }

    @Override
    public void channelKillProcess() {
       
    }

    @Override
    public String getPlatformType() {
        return "0";
    }
}
