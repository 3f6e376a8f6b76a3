/*
 * Runs the vivo native and native express adapters under Robolectric and checks the ordered events
 * a host records. Each test loads ads, binds one of them to the activity's container, clicks it
 * and compares the event list. It then clears the list and checks the failure cases: a vivo error,
 * a custom adapter with 0 in the count position and a null custom adapter. Each of these reports
 * one error, in the order the loads were made.
 */
package com.renberix.vivo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeAdaptersTest {

    /** The mediation SDK's part: the adapter's listener and each shown ad's own listeners. */
    static class Host implements AdLoadCallback, TBVivaNativeData.NativeAdInteractionListener,
            TBVivaNativeData.DislikeInteractionCallback {
        /**
         * Keeps an ordered log of the callbacks that record something. Render success and errors
         * are left out, so no assertion covers them.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Holds the last loaded list; per-ad events print the ad's index in it.
         */
        List<TBVivaNativeData> ads;

        public void onNativeAdLoadSuccess(List<TBVivaNativeData> list) {
            ads = list;
            events.add("loaded " + list.size());
        }

        public void onNativeAdFailToLoad(TBVivaAdapterError error) {
            // Only the error code is printed. A vivo failure keeps its own code, such as 40218,
            // while the adapter's own failures show LOAD_ERROR.
            events.add("fail " + error.getErrorCode());
        }

        public void onADClicked(TBVivaNativeData nativeData) {
            events.add("clicked #" + ads.indexOf(nativeData));
        }

        public void onADExposure(TBVivaNativeData nativeData) {
            events.add("exposure #" + ads.indexOf(nativeData));
        }

        public void onADExposed(AdInfo adInfo) {
            events.add("ad exposed " + adInfo.getPlacementId());
        }

        public void onADClicked(AdInfo adInfo) {
            events.add("ad clicked " + adInfo.getPlacementId());
        }

        public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
        }

        public void onADError(AdInfo adInfo, TBVivaError error) {
        }

        public void onSelected(int position, String value, boolean enforce) {
            events.add("closed " + value);
        }
    }

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final FrameLayout container = new FrameLayout(activity);
    final Host host = new Host();
    /**
     * The code the adapters report for their own load failures, as distinct from errors passed on
     * from vivo.
     */
    static final int LOAD_ERROR = TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode();

    @Test
    public void nativeAdAdapter() {
        activity.setContentView(container);
        VivoNativeAdAdapter adapter = new VivoNativeAdAdapter(activity,
                new TBVivaCustomNativeAdapter(new AdInfo("v1"), 2, 0, null), host);
        adapter.loadAd("v1", null, null);
        idleMainLooper();
        TBVivaNativeData second = adapter.getNativeDataList().get(1);
        // Binds the second ad, so its per-ad events print #1; the AdInfo event comes first each
        // time.
        second.bindViewForInteraction(activity, container, host);
        idleMainLooper();
        // A tap on the container counts as a click on the bound ad.
        container.performClick();
        assertEquals(asList("loaded 2", "ad exposed v1", "exposure #1", "ad clicked v1", "clicked #1"), host.events);

        host.events.clear();
        // vivo's error code 40218 reaches the host unchanged.
        VivoNativeAd.failNextLoad(new AdError(40218, "no ad"));
        adapter.loadAd("v1", null, null);
        // The new load has already dropped the old ads before the looper runs.
        assertFalse(adapter.isReady());
        idleMainLooper();
        // With 0 in the count position, and with no custom adapter at all, the load fails with
        // LOAD_ERROR. The three failures arrive in the order the loads were made.
        new VivoNativeAdAdapter(activity, new TBVivaCustomNativeAdapter(new AdInfo("v1"), 0, 0, null), host)
                .loadAd("v1", null, null);
        new VivoNativeAdAdapter(activity, null, host).loadAd("v1", null, null);
        idleMainLooper();
        assertEquals(asList("fail 40218", "fail " + LOAD_ERROR, "fail " + LOAD_ERROR), host.events);
    }

    @Test
    public void nativeExpressAdapter() {
        activity.setContentView(container);
        VivoNativeExpressAdapter adapter = new VivoNativeExpressAdapter(activity,
                new TBVivaCustomNativeAdapter(new AdInfo("v2"), 1, 0, null), host);
        // Only a height is given, so the express params take 150 for the height and 340 for the
        // width; the "WIFI" policy gives video policy 0.
        adapter.loadAd("v2", Collections.<String, Object>singletonMap("ad_key_height", 150),
                Collections.<String, Object>singletonMap("autoPlayPolicy", "WIFI"));
        idleMainLooper();
        VivoExpressNativeData data = (VivoExpressNativeData) adapter.getNativeDataList().get(0);
        AdParams params = ((VivoNativeExpressView) data.getExpressAdView()).getAdParams();
        assertEquals(asList(340, 150, 0), asList(params.getNativeExpressWidth(), params.getNativeExpressHeight(),
                params.getVideoPolicy()));

        data.setDislikeInteractionCallback(host);
        // No looper run follows, yet the exposure is already recorded when the clicks are checked.
        data.bindViewForInteraction(activity, container, host);
        View view = data.getExpressAdView();
        view.performClick();
        ((ViewGroup) view).getChildAt(0).performClick();
        // The view click gives the AdInfo click and then "clicked #0"; the first child's click
        // gives the dislike value "vivo".
        assertEquals(asList("loaded 1", "ad exposed v2", "exposure #0", "ad clicked v2", "clicked #0", "closed vivo"),
                host.events);

        host.events.clear();
        // The expected order shows that the first load below, whose autoPlayPolicy is the Integer
        // 1 rather than a string, fails first with LOAD_ERROR. The 402 failure then reaches the
        // second load.
        UnifiedVivoNativeExpressAd.failNextLoad(new VivoAdError(402, "no ad"));
        adapter.loadAd("v2", null, Collections.<String, Object>singletonMap("autoPlayPolicy", 1));
        // isReady is false right after the failed request, before the looper runs.
        assertFalse(adapter.isReady());
        adapter.loadAd("v2", null, null);
        idleMainLooper();
        assertEquals(asList("fail " + LOAD_ERROR, "fail 402"), host.events);
    }
}
