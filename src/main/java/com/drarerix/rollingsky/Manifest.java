/*
 * Constants holding the app's custom permission name strings, for code that must refer to them.
 */
package com.drarerix.rollingsky;

public final class Manifest {
    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.drarerix.rollingsky_cn.vivo.permission.KW_SDK_BROADCAST";
        public static final String TT_PANGOLIN = "com.drarerix.rollingsky_cn.vivo.openadsdk.permission.TT_PANGOLIN";
    }
}
