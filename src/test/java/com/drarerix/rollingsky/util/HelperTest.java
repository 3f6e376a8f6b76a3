/*
 * Checks which intents Helper opens for store and page links. Without a store app, a store link
 * opens as a plain web details URL; once com.android.vending has a launcher activity, the link
 * becomes a market link aimed at the store's handler activity. A page opens directly, or through
 * the package Helper.FACEBOOK_PKG_NAME once that package is installed.
 */
package com.drarerix.rollingsky.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the data of the next activity start recorded by Robolectric, consuming that start.
     */
    private String opened() {
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void storeAndPageLinksOpenTheRightIntents() throws Exception {
        Helper.openUrl("https://play.google.com/store/apps/details?id=a.B");
        // The https link becomes an http details URL, and a bare package name gets the same form.
        assertEquals("http://play.google.com/store/apps/details?id=a.B", opened());
        Helper.openUrl("a.c");
        assertEquals("http://play.google.com/store/apps/details?id=a.c", opened());
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "Main");
        // Registers a launcher entry for the store package so it resolves as installed.
        pm.addActivityIfNotPresent(store);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(store, main);
        // An uppercase DETAILS path is still recognized and mapped to the market scheme.
        Helper.openUrl("https://play.google.com/store/apps/DETAILS?id=a.B");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=a.B", intent.getDataString());
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", intent.getComponent().getClassName());

        String page = "https://example.org/p";
        Helper.openMainPage(page);
        assertEquals(page, opened());
        PackageInfo fb = new PackageInfo();
        fb.packageName = Helper.FACEBOOK_PKG_NAME;
        // With this package installed at this version code, the page is wrapped in the app's
        // scheme and passed as href.
        fb.versionCode = 3002850;
        pm.installPackage(fb);
        Helper.openMainPage(page);
        assertEquals("fb://facewebmodal/f?href=" + page, opened());
    }
}
