/*
 * Checks how AdapterClassUtil turns an ad's channel and ad type into an adapter class name, an
 * init class name, a proxy class name and an adapter version. The built-in infos leave both class
 * names null, so the util's own table gives the answer. One info carries its own names, and those
 * names win over the table.
 */
package com.renberix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renberix.sdk.model.AdInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterClassUtilTest {

    /**
     * Builds an AdInfo2 with both class-name arguments null and the name "ch" plus the channel, so
     * channel 16 gives "ch16".
     */
    static AdInfo2 builtIn(int channel, int adType) {
        return new AdInfo2(channel, "ch" + channel, adType, null, null);
    }

    @Test
    public void mapping() {
        assertEquals("com.renberix.vivagd.GDTNativeAdAdapter", AdapterClassUtil.getAdapterClassName(builtIn(16, 5)));
        assertEquals("com.renberix.admob.AdmobRewardAdapter", AdapterClassUtil.getAdapterClassName(builtIn(33, 1)));
        // Channel 7 with type 5 and channel 12 with type 1 have no adapter. A null info gives null
        // rather than throwing.
        assertNull(AdapterClassUtil.getAdapterClassName(builtIn(7, 5)));
        assertNull(AdapterClassUtil.getAdapterClassName(builtIn(12, 1)));
        assertNull(AdapterClassUtil.getAdapterClassName(null));

        // The table would map channel 16 with type 5 to GDTNativeAdAdapter, yet the info's own
        // names are the ones returned.
        AdInfo2 custom = new AdInfo2(16, "mine", 5, "x.MyAdapter", "x.MyInit");
        assertEquals("x.MyAdapter", AdapterClassUtil.getAdapterClassName(custom));
        assertEquals("x.MyInit", AdapterClassUtil.getAdapterInitClassName(custom));

        assertEquals("com.renberix.vivagd.GDTAdapterProxy", AdapterClassUtil.getAdapterInitClassName(builtIn(16, 1)));
        assertEquals("com.renberix.applovin.AppLovinAdapterProxy", AdapterClassUtil.getProxyClassName(31));
        assertEquals("com.renberix.klevin.YkyAdapterProxy", AdapterClassUtil.getProxyClassName(20));
        assertNull(AdapterClassUtil.getProxyClassName(12));

        // Channel 12 has a version, 21200, even though it has no proxy class. An unknown channel
        // such as 2 gives -1.
        assertEquals(21200, AdapterClassUtil.getAdapterVersion(12));
        assertEquals(-1, AdapterClassUtil.getAdapterVersion(2));
    }
}
