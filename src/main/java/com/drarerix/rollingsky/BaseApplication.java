/*
 * Application base that loads the assets config data and initialises RuntimeCheck before subclass
 * setup. getChannel returns a fixed channel string.
 */
package com.drarerix.rollingsky;

import android.app.Application;

import com.drarerix.rollingsky.utils.DataConfigUtil;
import com.drarerix.rollingsky.system.RuntimeCheck;

public class BaseApplication extends Application {

    public void onCreate() {
        GzAndroidSub.printLog("BaseApplication.onCreate ");
        super.onCreate();
        DataConfigUtil.initAssetsConfigDataUtil(this);
        RuntimeCheck.init(this);
    }

    public static String getChannel() {
        return "vivo";
    }
}
