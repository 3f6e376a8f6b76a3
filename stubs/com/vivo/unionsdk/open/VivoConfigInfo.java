package com.vivo.unionsdk.open;

/** Stand-in for vivo's union SDK: init options (screen orientation). */
public class VivoConfigInfo {
    public static final int SCREEN_PORTRAIT = 1;
    public static final int SCREEN_LANDSCAPE = 2;

    private int mScreenOrientation = SCREEN_PORTRAIT;

    public void setScreenOrientation(int orientation) {
        mScreenOrientation = orientation;
    }

}
