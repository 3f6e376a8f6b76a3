/*
 * Checks goToGP and goToBrowser: a Play store link goes to the store package only when that
 * package is installed, other links always open with no package set, and an empty link or a null
 * context starts nothing.
 */
package com.drarerix.rollingsky.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void storeLinksGoToThePlayStoreOnlyWhenItIsInstalled() {
        String gp = "https://play.google.com/store/apps/details?id=a.b";
        MarketUtil.goToGP(app, gp);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(gp, intent.getDataString());
        assertNull(intent.getPackage());
        // The context is an Application, not an Activity, so the new-task flag is needed for the
        // start.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageInfo store = new PackageInfo();
        store.packageName = PackageUtil.GOOGLE_PLAY_PKG;
        // Installing a package under the store's name is enough for goToGP to target it.
        shadowOf(app.getPackageManager()).installPackage(store);
        MarketUtil.goToGP(app, gp);
        assertEquals(PackageUtil.GOOGLE_PLAY_PKG, started().getPackage());
        MarketUtil.goToGP(app, "https://example.org/x");
        intent = started();
        assertEquals("https://example.org/x", intent.getDataString());
        assertNull(intent.getPackage());

        MarketUtil.goToBrowser(app, "https://example.org/y");
        assertEquals("https://example.org/y", started().getDataString());
        MarketUtil.goToGP(app, "");
        MarketUtil.goToGP(null, gp);
        // Neither the empty link nor the null context recorded a start, so the queue is empty.
        assertNull(started());
    }
}
