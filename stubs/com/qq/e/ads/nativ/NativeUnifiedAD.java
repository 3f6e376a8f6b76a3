package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad SDK's self-render ad loader: keeps its request (token, durations) and a
 * load delivers the requested number of ads later on the main thread. The latest loader built is
 * in {@code last}. A test may make the next load fail (failNextLoad) or give its ads ECPMs
 * (nextEcpms); otherwise an ad's ECPM is 0.
 */
public class NativeUnifiedAD {
    public static NativeUnifiedAD last;
    private static AdError nextLoadError;
    private static int[] nextEcpms = new int[0];

    public final String hbResponse;
    public int minVideoDuration;
    public int maxVideoDuration;
    private final NativeADUnifiedListener listener;

    public static void failNextLoad(AdError error) {
        nextLoadError = error;
    }

    public static void nextEcpms(int... ecpms) {
        nextEcpms = ecpms;
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener, null);
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String hbResponse) {
        this.listener = listener;
        this.hbResponse = hbResponse;
        last = this;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    /**
     * The SDK requests ads over the network; this one never does, fails only when failNextLoad was
     * set, and otherwise always delivers exactly count ads.
     */
    public void loadData(final int count) {
        final AdError error = nextLoadError;
        final int[] ecpms = nextEcpms;
        nextLoadError = null;
        nextEcpms = new int[0];
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeUnifiedADData(i < ecpms.length ? ecpms[i] : 0));
            }
            listener.onADLoaded(ads);
        });
    }
}
