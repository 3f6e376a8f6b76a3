/*
 * Prints, rather than asserts, a walk through the native-ad path of the ad mediation SDK. Each
 * ENTRIES row is resolved to an adapter class, which is built by reflection from the activity, a
 * per-placement custom adapter and one Sdk object serving as every listener; the adapter is then
 * loaded, shown in a container and clicked. The main looper is idled after each step so that
 * posted callbacks print in order. When a load gives no ads, the row is skipped after its failure
 * is printed.
 */
package com.renberix;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarerix.rollingsky.AppActivity;
import com.drarerix.rollingsky.ipc.ServiceSide;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.model.AdInfo2;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.util.AdapterClassUtil;
import com.renberix.vivagd.NativeAdListener2;
import com.renberix.vivo.AdLoadCallback;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The native-ad example (README: mvn -q test -Dtest=NativeAdStart): does the ad mediation SDK's
 * part only. Starts AppActivity from the manifest; for each of the four native-ad adapters it makes
 * the custom strategy entry naming it, resolves the name with AdapterClassUtil, builds the adapter
 * by reflection, asks it for two ads on a placement, shows one and clicks it, and prints what the adapter
 * reports back.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdStart {
    /**
     * Each row holds a numeric id and a network key for AdInfo2, then the adapter class name for
     * the strategy entry; the key also names the placement.
     */
    private static final String[][] ENTRIES = {
            {"24", "vivo", "com.renberix.vivo.VivoNativeAdAdapter"},
            {"24", "vivo", "com.renberix.vivo.VivoNativeExpressAdapter"},
            {"16", "vivagd", "com.renberix.vivagd.ExpressNativeAdapter"},
            {"16", "vivagd", "com.renberix.vivagd.UnifiedNativeAdapter"}};

    /** The SDK's listeners: the adapter's own and the shown ad's. */
    static class Sdk implements AdLoadCallback, NativeAdListener2, TBVivaNativeData.NativeAdInteractionListener,
            TBVivaNativeData.DislikeInteractionCallback {
        /**
         * Kept from the load callback so that later click and exposure reports can print the ad's
         * index; indexOf gives -1 for an ad that is not in this list.
         */
        List<TBVivaNativeData> ads;

        public void onNativeAdLoadSuccess(List<TBVivaNativeData> list) {
            ads = list;
            System.out.println("adapter reports: ads loaded: " + list.size());
        }

        /**
         * The overload that also carries an eCPM value; both forms store the list.
         */
        public void onNativeAdLoadSuccess(List<TBVivaNativeData> list, int ecpm) {
            ads = list;
            System.out.println("adapter reports: ads loaded: " + list.size() + ", ECPM " + ecpm);
        }

        public void onNativeAdFailToLoad(TBVivaAdapterError error) {
            System.out.println("adapter reports: load error " + error.getErrorCode() + " " + error.getMessage());
        }

        public void onADClicked(TBVivaNativeData nativeData) {
            System.out.println("adapter reports: click on ad #" + ads.indexOf(nativeData));
        }

        public void onADExposure(TBVivaNativeData nativeData) {
            System.out.println("adapter reports: exposure of ad #" + ads.indexOf(nativeData));
        }

        public void onRenderFail(TBVivaAdapterError error) {
            System.out.println("adapter reports: render error " + error.getMessage());
        }

        public void onADExposed(AdInfo adInfo) {
            System.out.println("ad reports: exposed on " + adInfo.getPlacementId());
        }

        public void onADClicked(AdInfo adInfo) {
            System.out.println("ad reports: clicked on " + adInfo.getPlacementId());
        }

        public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
            System.out.println("ad reports: rendered on " + adInfo.getPlacementId());
        }

        public void onADError(AdInfo adInfo, TBVivaError error) {
            System.out.println("ad reports: error " + error.getErrorCode());
        }

        /**
         * Reached through the dislike callback set on the shown ad, and printed as a close.
         */
        public void onSelected(int position, String value, boolean enforce) {
            System.out.println("ad reports: closed (" + value + ")");
        }
    }

    @Test
    public void run() throws Exception {
        StandInServer.start();
        ServiceSide.install(); // Android's :service process for IpcProvider
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("app shows activity: " + activity.getClass().getSimpleName());

        for (String[] entry : ENTRIES) {
            String name = AdapterClassUtil.getAdapterClassName(
                    new AdInfo2(Integer.parseInt(entry[0]), entry[1], 5, entry[2], null));
            System.out.println("SDK resolves: " + name);
            // For the first row this gives vivo-native.
            String placement = entry[1] + "-native";
            TBVivaCustomNativeAdapter custom = new TBVivaCustomNativeAdapter(new AdInfo(placement), 2, 0, null);
            Sdk sdk = new Sdk();
            // Only the first public constructor is used; its parameters are filled by type below.
            Constructor<?> constructor = Class.forName(name).getConstructors()[0];
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Context parameters get the activity, boolean ones false, the custom-adapter type
                // gets custom, and any other parameter gets the Sdk object, so an adapter that
                // needs another type makes newInstance throw IllegalArgumentException.
                args[i] = Context.class.isAssignableFrom(types[i]) ? activity
                        : types[i] == boolean.class ? false : types[i] == TBVivaCustomNativeAdapter.class ? custom : sdk;
            }
            Object adapter = constructor.newInstance(args);
            System.out.println("SDK asks for 2 ads on " + placement);
            // Called through reflection because the adapters share no declared type here; both
            // maps are passed as null.
            adapter.getClass().getMethod("loadAd", String.class, Map.class, Map.class).invoke(adapter, placement, null, null);
            // Runs the looper's posted work, so that a load result delivered through it reaches
            // sdk.ads before the check.
            idleMainLooper();
            if (sdk.ads == null) {
                continue;
            }
            TBVivaNativeData ad = sdk.ads.get(0);
            FrameLayout container = new FrameLayout(activity);
            // A 600 by 400 container is added to the activity's content for the ad to render into.
            activity.addContentView(container, new FrameLayout.LayoutParams(600, 400));
            System.out.println("SDK shows ad #0");
            ad.setDislikeInteractionCallback(sdk);
            ad.bindViewForInteraction(activity, container, sdk);
            idleMainLooper();
            // Clicks the ad's own view when the ad added one, otherwise the container itself.
            View view = container.getChildCount() > 0 ? container.getChildAt(0) : container;
            System.out.println("user clicks the ad");
            view.performClick();
            // A view group with children is taken to hold a close control as its first child, and
            // that child is clicked next.
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                System.out.println("user closes the ad");
                ((ViewGroup) view).getChildAt(0).performClick();
            }
            idleMainLooper();
        }
    }
}
