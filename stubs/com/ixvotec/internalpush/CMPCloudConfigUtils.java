package com.ixvotec.internalpush;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfigExtra;

/**
 * Stand-in for the promotion SDK's cloud-config reader: reads the value from the cloud-config
 * library's entries.
 */
public class CMPCloudConfigUtils {

    public static int getIntValue(int func, String section, String key, int defValue) {
        return CloudConfigExtra.getIntValue(func, section, key, defValue);
    }
}
