/*
 * Sorts the current process, once, into service, UI or web by its process name. It records the
 * result in static flags, which the getters return and the Check methods enforce by throwing
 * RuntimeException. Until init succeeds, every getter returns false and getProcessName returns
 * null.
 */
package com.drarerix.rollingsky.system;

import android.content.Context;
import android.text.TextUtils;

import com.drarerix.rollingsky.util.SystemUtil;

/**
 * 检查程序运行时信息
 *
 */
public class RuntimeCheck {
    private static String PROCESS_WEB = ":web";
    private static String PROCESS_SERVICE = ":service";
    private static String PROCESS_UI = ":";

    private static String sProcessName;
    private static boolean sIsUIProc;
    private static boolean sIsServerProc;
    private static boolean sInited;
    private static boolean sIsWebProcess;

    public static boolean IsServiceProcess() {
        return sIsServerProc;
    }

    public static boolean IsUIProcess() {
        return sIsUIProc;
    }
    public static boolean IsWebProcess() {
        return sIsWebProcess;
    }

    /**
     * 校验该方法只允许在Serivce进程中调用
     */
    public static void CheckServiceProcess() {
        if (!IsServiceProcess()) {
            throw new RuntimeException("Must run in Service Process");
        }
    }

    /**
     * 校验该方法只允许在Web进程中调用
     */
    public static void checkWebProcess() {
        if (!IsWebProcess()) {
            throw new RuntimeException("Must run in Web Process");
        }
    }


    /**
     * A repeat call after a successful init does nothing. An empty or null process name returns
     * before sInited is set, so a later call tries again.
     */
    public static void init(Context context) {
        if (sInited) {
            return;
        }

        String processName = SystemUtil.getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return;
        }

        sProcessName = processName;

        // The branch order decides the type: a name containing ":service" is the service process,
        // and a name with no colon at all is the UI process. A colon name is the web process only
        // if it contains ":web", and any other colon name sets no flag. Example: "pkg" gives UI,
        // "pkg:web" gives web, "pkg:push" gives none.
        if (processName.contains(PROCESS_SERVICE)) {
            sIsServerProc = true;
        } else if (!processName.contains(PROCESS_UI)) {
            sIsUIProc = true;
        }else if(processName.contains(PROCESS_WEB)){
            sIsWebProcess = true;
        }

        sInited = true;
    }

    public static String getProcessName() {
        return sProcessName;
    }
}
