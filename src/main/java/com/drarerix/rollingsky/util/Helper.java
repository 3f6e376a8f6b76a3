/*
 * Holds static helpers for thread dispatch and for opening store, web and profile links.
 * initHandleAndGLSurfaceView must run first. It stores a main-looper Handler and the GL view in
 * static fields that runOnMainThread and runOnGLThread read, and until then both drop the runnable
 * without any notice. The link helpers build ACTION_VIEW intents on GameApp.mContext and pass them
 * to Commons.startActivity. They prefer the store app or the Facebook app when it is present and
 * otherwise fall back to a plain web URL. printKeyHash logs a Base64 SHA digest of each signing
 * certificate.
 */
package com.drarerix.rollingsky.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.drarerix.rollingsky.GameApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Helper {

    /**
     * Created on the first init call and kept; later init calls reuse this Handler.
     */
    static protected Handler sMainThreadHandler;
    /**
     * Replaced on every init call, so GL work goes to the most recently registered view.
     */
    static protected GLSurfaceView sGLSurfaceView;
    public final static String FACEBOOK_PKG_NAME = "com.facebook.katana";
    public final static String TWITTER_PKG_NAME = "com.twitter.android";
    public final static String MESSENGER_PKG_NAME = "com.facebook.orca";
    public final static String WEIBO_PKG_NAME = "com.sina.weibo";
    public static final String WECHAT_PKG_NAME = "com.tencent.mm";
    public final static String SHARE_CD_BG_NAME = "share_CD_bg.jpg";
    public static final String GOOGLE_PLAY_STR = "https://play.google.com/store/apps/details?id=";

    public static void initHandleAndGLSurfaceView(final GLSurfaceView glSurface) {
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }

        sGLSurfaceView = glSurface;
    }

    public static void runOnGLThread(final Runnable runnable) {
        if (sGLSurfaceView != null) {
            // queueEvent runs the runnable on the view's render thread, not on the caller's
            // thread.
            sGLSurfaceView.queueEvent(runnable);
        }
    }

    /**
     * The delay is in milliseconds, as postDelayed expects.
     */
    public static void runOnMainThread(final Runnable runnable,long delay){
        if(sMainThreadHandler == null){
            return;
        }
        sMainThreadHandler.postDelayed(runnable, delay);
    }

    public static void openUrl(String uri) {
        String lowerUri = uri.toLowerCase();
        int pos = lowerUri.indexOf("details?id=");
        if(pos != -1) {
            int pkg_pos = pos + "details?id=".length();
            String pkg_name = uri.substring(pkg_pos);
            try {
                PackageManager pm = GameApp.mContext.getPackageManager();
                Intent myIntent = pm.getLaunchIntentForPackage(PackageUtil.GOOGLE_PLAY_PKG);

                // getLaunchIntentForPackage returns null when the store app is absent or disabled.
                // Throwing here sends control to the browser fallback in the catch below.
                if (myIntent == null) {
                    throw new ActivityNotFoundException();
                }
                ComponentName comp = new ComponentName(PackageUtil.GOOGLE_PLAY_PKG,"com.google.android.finsky.activities.LaunchUrlHandlerActivity");

                myIntent.setComponent(comp);
                myIntent.setData(android.net.Uri.parse("market://details?id="
                        + pkg_name));
                Commons.startActivity(GameApp.mContext, myIntent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + pkg_name));
                Commons.startActivity(GameApp.mContext, intent);
            }
        } else {
            // Without the marker, the uri is opened unchanged when PackageUtil.isGPAvailable
            // reports true, and any exception is swallowed.
            if (PackageUtil.isGPAvailable(GameApp.mContext)) {
                try {
                    Uri uriNav = Uri.parse(uri);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uriNav);
                    Commons.startActivity(GameApp.mContext, intent);
                } catch (Exception e) {
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + uri));
                Commons.startActivity(GameApp.mContext, intent);
            }
        }
    }
    public static void openMainPage(String url) {

        try{
            PackageInfo info =  GameApp.mContext.getPackageManager().getPackageInfo(FACEBOOK_PKG_NAME, 0);
            if(info.versionCode >= 3002850){
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + url);
                Commons.startActivity(GameApp.mContext, new Intent(Intent.ACTION_VIEW,uri));
            }
            else{
                Commons.startActivity(GameApp.mContext, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
        catch(PackageManager.NameNotFoundException e){
            Commons.startActivity(GameApp.mContext, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
    /**
     * Logs one SHA-1 digest per signing certificate under the tag "KeyHash:". Base64.DEFAULT adds
     * a trailing newline to each value. A failed lookup or a missing algorithm logs nothing.
     */
    public static void printKeyHash(){
        try {
            PackageInfo info = GameApp.mContext.getPackageManager().getPackageInfo(
                    GameApp.mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:",Base64.encodeToString(md.digest(), Base64.DEFAULT));

            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
}
