/*
 * Decides whether and how to show a floating promotional gift icon, and fetches its image and
 * link. ShowGiftIcon records the activity weakly and sets an open flag. It then either hands fixed
 * per-channel image and landing URLs straight to CMPPromotion, or, for channels containing
 * "baidu", starts a MyThread. That thread requests an ad over HTTP and posts the returned icon to
 * the UI thread. hideGiftIcon clears the open flag so that a late network result is dropped. The
 * channel string is fixed to "vivo", which matches no case in the URL switches, so each getter
 * returns an empty string and ShowGiftIcon takes neither path.
 */
package com.drarerix.rollingsky.ad;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixvotec.internalpush.CMPCloudConfigUtils;
import com.ixvotec.internalpush.CMPPromotion;
import com.drarerix.rollingsky.util.NativeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdControlUtil
{
    /**
     * Lazily created by getInstance, but the constructor is public, so other instances can still
     * be made directly.
     */
    private static AdControlUtil sInstance;
    public static final String section = "game_cloud_setting_cn";
    public static final String open = "cnkey_interactive_open";
    /**
     * Value isCloudOpen gets when the cloud key is absent; only 1 counts as open.
     */
    public static final int open_defValue = 0;
    public static final String vedio_open = "cnkey_vedio_open";
    public static final int func_type = 3;

    private final String BIANXIANMAO = "http://2b.tandehao.com/adMaterialApi/getAdMaterial";
    /**
     * Held weakly so a pending fetch does not keep a finished activity alive; MyThread re-reads it
     * before showing the icon.
     */
    private WeakReference<Activity> mAct;

    /**
     * Tracks at most one fetch thread; ShowGiftIcon disconnects it and replaces it on each call
     * down the fetch path.
     */
    private MyThread myThread;
    /**
     * Gate for showTag's debug logging.
     */
    private boolean isShowtag = true;
    /**
     * Set by ShowGiftIcon and cleared by hideGiftIcon. MyThread checks it after its request
     * completes, so an icon is not shown once hidden.
     */
    private boolean isOpen = false;

    public static AdControlUtil getInstance()
    {
        if (sInstance == null)
        {
            synchronized (AdControlUtil.class)
            {
                if (sInstance == null)
                {
                    sInstance = new AdControlUtil();
                }
            }
        }
        return sInstance;
    }

    public AdControlUtil()
    {
        myThread = null;
    }

    /**
     * Picks the icon image URL by channel, with each case pointing at a different ad slot. Only a
     * non-empty URL gets the Android id appended as deviceId, so an unlisted channel yields ""
     * rather than a bare parameter. With the channel "vivo", no case matches and the result is "".
     */
    private String getIconUrl()
    {
        String str = "";
        String channel = "vivo".toLowerCase();
        switch (channel)
        {
            case "qqbrowser":
            case "yingyongbao":
            case "txphone":
                str = "http://engine.tuicoco.com/index/image?appKey=YOUR_TUIA_APP_KEY&adslotId=198977";
                break;
            case "xiaomi":
                str = "http://engine.tuicoco.com/index/image?appKey=YOUR_TUIA_APP_KEY&adslotId=197873";
                break;
            case "wandoujia":
            case "aliplay":
                str = "http://engine.tuicoco.com/index/image?appKey=YOUR_TUIA_APP_KEY&adslotId=197872";
                break;
            case "ssjj":
                str = "http://engine.tuicoco.com/index/image?appKey=YOUR_TUIA_APP_KEY&adslotId=198975";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(str))
            str += "&deviceId=" + NativeUtil.getInstance().getAndroidId();
        showTag("getIconUrl = " + str);
        return str;
    }

    /**
     * Same channel-to-slot choice as getIconUrl, but for the landing page, and without the
     * deviceId suffix.
     */
    private String getIconToUrl()
    {
        String str = "";
        String channel = "vivo".toLowerCase();
        switch (channel)
        {
            case "qqbrowser":
            case "yingyongbao":
            case "txphone":
                str = "http://engine.tuicoco.com/index/activity?appKey=YOUR_TUIA_APP_KEY&adslotId=198977";
                break;
            case "xiaomi":
                str = "http://engine.tuicoco.com/index/activity?appKey=YOUR_TUIA_APP_KEY&adslotId=197873";
                break;
            case "wandoujia":
            case "aliplay":
                str = "http://engine.tuicoco.com/index/activity?appKey=YOUR_TUIA_APP_KEY&adslotId=197872";
                break;
            case "ssjj":
                str = "http://engine.tuicoco.com/index/activity?appKey=YOUR_TUIA_APP_KEY&adslotId=198975";
                break;
            default:
                break;
        }
        showTag("getIconToUrl = " + str);
        return str;
    }

    /**
     * Returns a position id only for the four baidu_* channels. The result gates the fetch branch
     * in ShowGiftIcon and becomes MyThread's query parameter.
     */
    private String getAdPositionId()
    {
        String str = "";
        String channel = "vivo".toLowerCase();
        switch (channel)
        {
            case "baidu_91":
            case "baidu_zhushou":
            case "baidu_duoku":
            case "baidu_tieba":
                str = "YOUR_BXM_APP_KEY-8";
                break;
            default:
                break;
        }
        showTag("getIconToUrl = " + str);
        return str;
    }


    /**
     * Public landing URL for the interstitial, chosen per channel; it returns "" for unlisted
     * channels, including the fixed "vivo".
     */
    public String getIntersitialUrl()
    {
        String str = "";
        String channel = "vivo".toLowerCase();
        switch (channel)
        {
            case "qqbrowser":
            case "yingyongbao":
            case "txphone":
                str = "http://engine.tuicoco.com/index/activity?appKey=YOUR_TUIA_APP_KEY&adslotId=198976";
                break;
            case "xiaomi":
                str = "http://engine.tuicoco.com/index/activity?appKey=YOUR_TUIA_APP_KEY&adslotId=197874";
                break;
            case "wandoujia":
            case "aliplay":
                str = "http://engine.tuicoco.com/index/activity?appKey=YOUR_TUIA_APP_KEY&adslotId=198969";
                break;
            case "ssjj":
                str = "http://engine.tuicoco.com/index/activity?appKey=YOUR_TUIA_APP_KEY&adslotId=198974";
                break;
            case "baidu_91":
            case "baidu_zhushou":
            case "baidu_duoku":
            case "baidu_tieba":
                str = "http://m.cudaojia.com?appKey=YOUR_BXM_APP_KEY&appType=app&appEntrance=7&business=money";
            default:
                break;
        }
        showTag("getIntersitialUrl = " + str);
        return str;
    }

    /**
     * Marks the icon as wanted and remembers the activity, then picks a source. The interactive
     * path needs both the image and landing URLs to be non-empty, and it calls CMPPromotion on the
     * calling thread. Otherwise, for a baidu channel with a position id, any running fetch has its
     * connection dropped and a fresh MyThread starts with the given position and size.
     */
    public void ShowGiftIcon(final Activity act, int x, int y, int w, int h)
    {
        this.isOpen = true;
        this.mAct = new WeakReference<>(act);
        if (isInteractiveModel() && !TextUtils.isEmpty(getIconUrl()) && !TextUtils.isEmpty(getIconToUrl()))
        {
            showTag("showGifIcon");
            CMPPromotion.showGifIcon(act, x, y, w, h, getIconUrl(), getIconToUrl());
        }
        else
        {
            if (isBianXianMaoModel() && !TextUtils.isEmpty(getAdPositionId()))
            {
                // stopTask only disconnects the old request; the old thread is not joined, and its
                // own isOpen check still applies if it finishes.
                if (this.myThread != null)
                {
                    this.myThread.stopTask();
                    this.myThread = null;
                }
                if (this.myThread == null)
                {
                    this.myThread = new MyThread(x, y, w, h);
                    this.myThread.start();
                }
            }
        }
    }

    /**
     * Clearing isOpen first makes any MyThread still in flight skip its result; the hide itself is
     * posted to the activity's UI thread.
     */
    public void hideGiftIcon(final Activity act)
    {
        this.isOpen = false;
        act.runOnUiThread(new Runnable()
        {
            public void run()
            {
                CMPPromotion.hideGifIcon(act);
            }
        });
    }

    /**
     * Any channel string containing "baidu" selects the HTTP fetch path; "vivo" does not, so this
     * returns false.
     */
    private boolean isBianXianMaoModel()
    {
        String channel = "vivo".toLowerCase();
        if (channel.contains("baidu"))
        {
            showTag("isBianXianMaoModel = " + true);
            return true;
        }
        showTag("isBianXianMaoModel = " + false);
        return false;
    }

    /**
     * Always true, so ShowGiftIcon tries the fixed-URL path first and falls back only when those
     * URLs are empty.
     */
    private boolean isInteractiveModel()
    {
        return true;
    }

    /**
     * Reads an int flag from the cloud config, and only exactly 1 returns true. Example: a missing
     * key gives the default 0, so the result is false; a stored 2 is also false.
     */
    public boolean isCloudOpen()
    {
        int openValue = CMPCloudConfigUtils.getIntValue(func_type, section, open, open_defValue);
        showTag("isCloudOpen = " + (openValue == 1));
        return openValue == 1;
    }

    private void showTag(String msg)
    {
        if (this.isShowtag)
            Log.d("AdControlUtil", msg);
    }


    /**
     * One-shot worker that fetches an ad image and redirect URL, then shows the icon at the
     * position and size it was built with.
     */
    class MyThread extends Thread
    {

        private int x;
        private int y;
        private int w;
        private int h;

        public MyThread(int x, int y, int w, int h)
        {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        /**
         * Called from ShowGiftIcon's thread while run may still be using the connection; nulling
         * the field means run's finally block finds nothing left to release.
         */
        public void stopTask()
        {
            if (connection != null)
            {
                connection.disconnect();
                connection = null;
                showTag("stopTask = ");
            }
        }

        public void run()
        {
            super.run();
            try
            {
                //创建一个URL对象
                URL url = new URL(BIANXIANMAO + "?adPositionId=" + URLEncoder.encode(getAdPositionId(), "UTF-8"));
                showTag("bxm, url = " + url.getPath());
                //创建一个Http连接
                connection = (HttpURLConnection) url.openConnection();
                // This 20 s read timeout is overwritten a few lines below, so reads actually time
                // out after 5000 ms.
                connection.setReadTimeout(20000);
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                connection.setUseCaches(true);
                connection.setReadTimeout(5 * 1000); //设置请求过时的时间
                connection.setConnectTimeout(5 * 1000); //设置连接超时的时间
                connection.connect();
                InputStream input = null;

                //接受输入流
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    input = connection.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(input));
                    StringBuilder response = new StringBuilder();
                    String line = null;
                    //一行一行的获取返回的数据
                    while ((line = rd.readLine()) != null)
                    {
                        response.append(line);
                    }
                    JSONObject obj = new JSONObject(response.toString());
                    if (obj.has("returnValue"))
                    {
                        // returnValue carries the ad as a JSON string, so it is parsed a second
                        // time. A missing imgUrl or redirectUrl makes getString throw a
                        // JSONException, which is caught below.
                        String returnValue = obj.getString("returnValue");
                        JSONObject obj2 = new JSONObject(returnValue);
                        final String imgUrl = obj2.getString("imgUrl");
                        final String redirectUrl = obj2.getString("redirectUrl");
                        showTag("bxm, imgUrl=" + imgUrl + " redirectUrl=" + redirectUrl);
                        if ((!TextUtils.isEmpty(imgUrl)) && (!TextUtils.isEmpty(redirectUrl)))
                        {
                            // The icon is shown only if hideGiftIcon has not run since the request
                            // began, and only while the activity is still reachable.
                            if (isOpen)
                            {

                                if ((mAct.get() != null))
                                {
                                    mAct.get().runOnUiThread(new Runnable()
                                    {
                                        public void run()
                                        {
                                            // The activity is read again when the Runnable runs on
                                            // the UI thread, not when it was posted.
                                            CMPPromotion.showGifIcon(mAct.get(), x, y, w, h, imgUrl, redirectUrl);
                                        }
                                    });

                                }
                            }
                        }
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Looper.prepare();
                Looper.loop();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Looper.prepare();
                Looper.loop();
            }
            finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                    connection = null;
                }
            }
        }

        /**
         * Shared by run and stopTask, which run on different threads.
         */
        HttpURLConnection connection;
    }
}
