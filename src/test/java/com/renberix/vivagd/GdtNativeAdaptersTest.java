/*
 * Drives the GDT express and unified native adapters under Robolectric and checks the ordered
 * callbacks a host receives. Each test loads ads for a fresh Host and runs the main looper so
 * posted callbacks arrive. It then binds one loaded ad to the activity's container, clicks it and
 * compares the recorded event strings. After clearing the log, it checks that a reload drops the
 * old ads and that failed or empty loads report their error codes. The load options also show
 * which request values reach NativeExpressAD and NativeUnifiedAD.
 */
package com.renberix.vivagd;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GdtNativeAdaptersTest {

    /** The mediation SDK's part: the adapter's listener and each shown ad's own listeners. */
    static class Host implements NativeAdListener2, TBVivaNativeData.NativeAdInteractionListener,
            TBVivaNativeData.DislikeInteractionCallback {
        /**
         * Every callback appends a line here, so tests compare the whole ordered list; clearing it
         * marks the start of a new phase.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Holds the list from the last successful load. Per-ad callbacks record the ad's index in
         * it, so a click on the second ad reads "clicked #1". A per-ad callback before any load
         * would fail on null.
         */
        List<TBVivaNativeData> ads;

        public void onNativeAdLoadSuccess(List<TBVivaNativeData> list, int ecpm) {
            ads = list;
            events.add("loaded " + list.size() + " ecpm " + ecpm);
        }

        public void onNativeAdFailToLoad(TBVivaAdapterError error) {
            // A load error without a detail code prints "null", which the empty-load case expects.
            events.add("fail " + error.getErrorCode() + " " + error.getDetailCode());
        }

        public void onADClicked(TBVivaNativeData nativeData) {
            events.add("clicked #" + ads.indexOf(nativeData));
        }

        public void onADExposure(TBVivaNativeData nativeData) {
            events.add("exposure #" + ads.indexOf(nativeData));
        }

        public void onRenderFail(TBVivaAdapterError error) {
            events.add("render fail");
        }

        public void onADExposed(AdInfo adInfo) {
            events.add("ad exposed " + adInfo.getPlacementId());
        }

        public void onADClicked(AdInfo adInfo) {
            events.add("ad clicked " + adInfo.getPlacementId());
        }

        public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
            events.add("ad rendered " + adInfo.getPlacementId());
        }

        public void onADError(AdInfo adInfo, TBVivaError error) {
            events.add("ad error");
        }

        /**
         * The dislike choice is recorded by its value, which the express test expects to be
         * "vivagd".
         */
        public void onSelected(int position, String value, boolean enforce) {
            events.add("closed " + value);
        }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, container and
     * empty event list.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FrameLayout container = new FrameLayout(activity);
    final Host host = new Host();

    /**
     * Builds a map from alternating keys and values, so map("a", 1, "b", 2) gives {a=1, b=2}. An
     * odd count fails on the last key, and a non-String key fails the cast.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void expressAdapter() {
        activity.setContentView(container);
        ExpressNativeAdapter adapter = new ExpressNativeAdapter(activity,
                new TBVivaCustomNativeAdapter(new AdInfo("p1"), 3, 0, "token"), host);
        // Three ads come back, and the host expects ecpm 120, the largest of 0, 120 and 80.
        NativeExpressAD.nextEcpms(0, 120, 80);
        adapter.loadAd("p1", map("ad_key_width", 300, "ad_key_height", 200), map("showDownloadDialog", "1",
                "autoPlayPolicy", "NEVER", "autoPlayMuted", "0", "minVideoDuration", "3", "maxVideoDuration", "x"));
        NativeExpressAD ad = NativeExpressAD.last;
        // Width and height reach the ad size as given, and the token arrives as the bid response.
        // The custom adapter's third argument is 0 here, while the loads below whose custom
        // adapter has 1 there expect null.
        assertEquals(asList(300, 200, "token"), asList(ad.adSize.getWidth(), ad.adSize.getHeight(), ad.hbResponse));
        assertEquals(VideoOption.AutoPlayPolicy.NEVER, ad.videoOption.getAutoPlayPolicy());
        // The string "0" for autoPlayMuted reads as false.
        assertFalse(ad.videoOption.getAutoPlayMuted());
        // Not every duration passes through as given. A minimum of "3" is expected as 0 and the
        // unparsable maximum "x" as 60; the unified test expects a maximum of 90 to come out as 0.
        assertEquals(asList(0, 60), asList(ad.minVideoDuration, ad.maxVideoDuration));
        // The assertion follows a main-looper run, so callbacks posted to that looper have been
        // delivered.
        idleMainLooper();
        assertEquals(asList("loaded 3 ecpm 120"), host.events);

        ExpressNativeData second = (ExpressNativeData) adapter.getAdList().get(1);
        View view = second.getExpressAdView();
        // Each express view carries the proxy's shared download-confirm listener.
        assertSame(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER, ((NativeExpressADView) view).getDownloadConfirmListener());
        second.setDislikeInteractionCallback(host);
        // Binding registers the host for this ad's exposure and clicks. The looper run after it
        // delivers the exposure and render events.
        second.bindViewForInteraction(activity, container, host);
        idleMainLooper();
        view.performClick();
        ((ViewGroup) view).getChildAt(0).performClick();
        // Clicking the view gives the AdInfo click and then the per-ad click; clicking its first
        // child gives the dislike with value "vivagd". Each AdInfo callback comes before the
        // per-ad one, and #1 confirms the bound ad is the second one the host was given.
        assertEquals(asList("loaded 3 ecpm 120", "ad exposed p1", "exposure #1", "ad rendered p1", "ad clicked p1",
                "clicked #1", "closed vivagd"), host.events);

        // a new load starts empty; GDT's error and its detail code reach the host, as does an empty load
        host.events.clear();
        // AdError is built only with code 5004 and this message, so the detail code 102006 that
        // the host sees is taken from the message text.
        NativeExpressAD.failNextLoad(new AdError(5004, "没有广告，详细码：102006"));
        adapter.loadAd("p1", null, null);
        // The new load drops the previous ads at once, before any callback arrives.
        assertFalse(adapter.isLoaded());
        idleMainLooper();
        // The other custom adapters have 3 and 2 in this position, matching how many ads load.
        // With 0 here and no size map, the host expects the adapter load error, with no detail
        // code.
        new ExpressNativeAdapter(activity, new TBVivaCustomNativeAdapter(new AdInfo("p1"), 0, 1, "token"), host)
                .loadAd("p1", null, null);
        assertNull(NativeExpressAD.last.hbResponse);
        // Without a width and height, the ad size falls back to -1 by -2.
        assertEquals(asList(-1, -2), asList(NativeExpressAD.last.adSize.getWidth(), NativeExpressAD.last.adSize.getHeight()));
        idleMainLooper();
        assertEquals(asList("fail 5004 102006", "fail " + TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode() + " null"),
                host.events);
    }

    @Test
    public void unifiedAdapter() {
        activity.setContentView(container);
        UnifiedNativeAdapter adapter = new UnifiedNativeAdapter(activity, false,
                new TBVivaCustomNativeAdapter(new AdInfo("p2"), 2, 1, "token"), host);
        // Two ads load, and the host expects ecpm 50.
        NativeUnifiedAD.nextEcpms(0, 50);
        adapter.loadAd("p2", null, map("minVideoDuration", "10", "maxVideoDuration", "90"));
        NativeUnifiedAD ad = NativeUnifiedAD.last;
        // No bid response is sent here, even though the custom adapter has a token. The minimum
        // duration of 10 passes through unchanged.
        assertEquals(asList(null, 10, 0), asList(ad.hbResponse, ad.minVideoDuration, ad.maxVideoDuration));
        idleMainLooper();
        assertEquals(asList("loaded 2 ecpm 50"), host.events);

        UnifiedNativeData first = (UnifiedNativeData) adapter.getAdList().get(0);
        // The unified ad starts with the shared download-confirm listener, and binding it to a
        // host leaves that listener null.
        assertSame(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER, first.adData.getDownloadConfirmListener());
        first.bindViewForInteraction(activity, container, host);
        assertNull(first.adData.getDownloadConfirmListener());
        idleMainLooper();
        // The click goes to the container itself. Unlike the express ad, only the AdInfo-level
        // exposure and click are expected, with no per-ad events.
        container.performClick();
        assertEquals(asList("loaded 2 ecpm 50", "ad exposed p2", "ad clicked p2"), host.events);

        host.events.clear();
        NativeUnifiedAD.failNextLoad(new AdError(5004, "没有广告，详细码：102006"));
        adapter.loadAd("p2", null, null);
        // The error path matches the express adapter's: the reload drops the ads, and the detail
        // code comes from the message.
        assertFalse(adapter.isLoaded());
        idleMainLooper();
        assertEquals(asList("fail 5004 102006"), host.events);
    }
}
