/*
 * Offers static entry points that each delegate to one lazily built Factory, which stores the
 * application context and answers ad lookups. InitAdSdk must run first for mContext to be set; it
 * only records the context and logs a start time. getAdInstance returns null for every key, so
 * isSomeoneReady returns false for every key.
 */
package com.drarerix.rollingsky.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.drarerix.rollingsky.ad.base.IAdListener;

public class AdsFactory {
    public static Context mContext;
    public static boolean inited;

    public static class Factory implements IFactory {
        public static final int AD_PLATFORM_REPORT_ID = 6;

        private static Factory mInstance = null;

        private Factory() {
        }

        public static Factory getInstance() {
            if (mInstance == null) {
                synchronized (Factory.class) {
                    if (mInstance == null) {
                        mInstance = new Factory();
                    }
                }
            }
            return mInstance;
        }

        @Override
        public void InitAdSdk(Application context) {
            // Kept in a static field so later ad code can use the application context; it lives
            // for the whole process.
            mContext = context;
            Log.d("vivo_Ad", "SDKInit start:" + System.currentTimeMillis());

        }

        @Override
        public IAds getAdInstance(final Activity act, final int key, IAdListener listener) {
            // No ad is built for any key or listener, so callers must handle null.
            return null;
        }

        @Override
        public boolean isSomeoneReady(Activity act, int key) {
            // Queries with a null listener and treats any exception from the lookup or from
            // canShow as not ready.
            try {
                IAds ads = getAdInstance(act, key, null);
                if (ads != null && ads.canShow()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public static IAds getAdInstance(Activity act, int key, IAdListener listener) {
        return Factory.getInstance().getAdInstance(act, key, listener);
    }

    public static boolean isSomeoneReady(Activity act, int key) {
        return Factory.getInstance().isSomeoneReady(act, key);
    }

    public static void InitAdSdk(Application context) {
        Factory.getInstance().InitAdSdk(context);
    }
}
