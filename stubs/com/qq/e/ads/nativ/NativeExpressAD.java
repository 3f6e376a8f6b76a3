package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad SDK's express ad loader: keeps its request (size, token, video options,
 * durations) and a load delivers the requested number of views later on the main thread. The
 * latest loader built is in {@code last}. A test may make the next load fail (failNextLoad) or
 * give its views ECPMs (nextEcpms); otherwise a view's ECPM is 0.
 */
public class NativeExpressAD {
    public static NativeExpressAD last;
    private static AdError nextLoadError;
    private static int[] nextEcpms = new int[0];

    public final Context context;
    public final ADSize adSize;
    public final String hbResponse;
    public VideoOption videoOption;
    public int minVideoDuration;
    public int maxVideoDuration;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onADClosed(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);
    }

    public static void failNextLoad(AdError error) {
        nextLoadError = error;
    }

    public static void nextEcpms(int... ecpms) {
        nextEcpms = ecpms;
    }

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this(context, adSize, posId, listener, null);
    }

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener, String hbResponse) {
        this.context = context;
        this.adSize = adSize;
        this.listener = listener;
        this.hbResponse = hbResponse;
        last = this;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    /**
     * The SDK requests ads over the network; this one never does, fails only when failNextLoad was
     * set, and otherwise always delivers exactly count views.
     */
    public void loadAD(final int count) {
        final AdError error = nextLoadError;
        final int[] ecpms = nextEcpms;
        nextLoadError = null;
        nextEcpms = new int[0];
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(context, listener, i < ecpms.length ? ecpms[i] : 0));
            }
            listener.onADLoaded(views);
        });
    }
}
