/*
 * Serves as a do-nothing IAds base: its lifecycle hooks are empty, and canShow, show and
 * onBackPressed report false, so an ad type works only once a subclass overrides them. It also
 * offers helpers subclasses can share. These lower and restore the music stream volume around an
 * ad, print class-tagged console logs, and map a mediation type to a small report number through
 * reportId.
 */
package com.drarerix.rollingsky.ad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.drarerix.rollingsky.ad.base.IAdListener;

public class BaseAds implements IAds {
    public static final int TYPE_AD_VIDEO = 1;
    public static final int TYPE_AD_IMAGE = 2;

    /**
     * 百度
     */
    public static final int MEDIATION_TYPE_BAIDU = 2003;

    /**
     * 广点通
     */
    public static final int MEDIATION_TYPE_GDT = 2001;

    public static final int MEDIATION_TYPE_PICKS = 2002;

    /**
     * 小米
     */
    public static final int MEDIATION_TYPE_XIAOMI = 2004;

    /**
     * 小米视屏
     */
    public static final int MEDIATION_TYPE_XIAOMI_VIDEO = 2010;

    /**
     * 金立
     */
    public static final int MEDIATION_TYPE_GIONEE = 2005;

    /**
     * 掌游
     */
    public static final int MEDIATION_TYPE_ZHANG_YOU = 2006;
    public static final int MEDIATION_TYPE_MEIZU = 2007;
    public static final int MEDIATION_TYPE_YYB = 2008; // 应用宝
    public static final int MEDIATION_TYPE_UC = 2009; // UC
    public static final int MEDIATION_TYPE_OPPO = 2011; // oppo

    public static final String GDT_MEDIATION_ADAPTER_CLASS_NAME = "com.qq.e.mediation.AdmobAdapter";

    /**
     * --------------媒介类型----------------------
     */
    public static int sMediationType = -1;

    /**
     * Music volume captured by reduceVolume for recoverVolume to restore; it is 0 until
     * reduceVolume has run.
     */
    private int mOriVolume;
    private boolean isLog = true;

    public void setListener(IAdListener listener) {
    }

    @Override
    public void prepare(Activity act) {
    }

    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public boolean show(Activity act) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStart(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onPaused(Activity act) {
    }

    @Override
    public void onStop(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }

    @Override
    public void onCreate(Activity act) {
    }

    /**
     * Restores the volume saved by reduceVolume. If reduceVolume was never called, mOriVolume is 0
     * and music is muted. Failures such as a null context are swallowed.
     */
    public void recoverVolume(Context context) {
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_MUSIC, mOriVolume,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
        }
    }

    /**
     * Saves the current music volume, then lowers it by two steps but never below 1. Example: 5
     * becomes 3, 2 becomes 1, 1 stays 1, and 0 is left alone. The flag suppresses the sound and
     * vibration a volume change would otherwise play, and exceptions are ignored.
     */
    public void reduceVolume(Context context) {
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mOriVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mOriVolume > 0) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(mOriVolume - 2, 1),
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prefixes the runtime class name, so messages from a subclass show that subclass.
     */
    public void showLog(String log) {
        if (isLog)
            System.out.println(getClass().getName() + "  " + log);
    }

    /**
     * Maps a mediation type to its report id: 2003 to 3, 2001 to 1, 2002 to 2, 2004 to 4 and 2009
     * to 9. Every other type, for example MEDIATION_TYPE_OPPO (2011), gives 0.
     */
    public static int reportId(int mediationType) {
        int ret = 0;

        switch (mediationType) {
            case MEDIATION_TYPE_BAIDU:
                ret = 3;
                break;
            case MEDIATION_TYPE_GDT:
                ret = 1;
                break;
            case MEDIATION_TYPE_PICKS:
                ret = 2;
                break;
            case MEDIATION_TYPE_XIAOMI:
                ret = 4;
                break;
            case MEDIATION_TYPE_UC:
                ret = 9;
                break;
        }
        return ret;
    }
}
