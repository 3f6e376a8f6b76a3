/*
 * Logging helpers that print to standard output with a "gz.log" prefix, only while the shared
 * printFlag is true. It starts false.
 */
package com.drarerix.rollingsky;

public class GzAndroidSub {

    public static Boolean printFlag = false;

    public static void printLog(final String tag,final String msg) {
        if (printFlag){
            System.out.println("gz.log " + tag + " : " + msg);
        }
    }

    //简化调用接口
    public static void printLog(final String msg) {
        if (printFlag){
            System.out.println("gz.log " + " : " + msg);
        }
    }

}
