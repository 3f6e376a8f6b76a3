package com.drarerix.rollingsky.util;

import android.content.Context;

/**
 * The numeric channel id, the one KInfocCommon keeps in the channel file.
 */
public class Env {

    /**
     * Returns 0 when the channel is not a number.
     */
    public static int getChannelId(Context context) {
        try {
            // trim drops whitespace around the stored value, so " 1203\n" gives 1203. A null
            // channel or text such as "abc" ends in the catch.
            return Integer.parseInt(KInfocCommon.getChannel(context).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
