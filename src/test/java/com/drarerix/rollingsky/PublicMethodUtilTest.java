/*
 * Pins how getPayPlatform maps platform channel constants to pay platforms; YYB and TAPTAP have
 * none and map to -1.
 */
package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PublicMethodUtilTest {

    @Test
    public void channelIdsMapToPayPlatforms() {
        assertEquals(PublicMethodUtil.PAY_PLATFORM_VIVO, PublicMethodUtil.getPayPlatform(PublicMethodUtil.PLATFORM_VIVO));
        // PLATFORM_XIAOMI maps to 0 and PLATFORM_HUAWEI to 2, checked as bare numbers.
        assertEquals(0, PublicMethodUtil.getPayPlatform(PublicMethodUtil.PLATFORM_XIAOMI));
        assertEquals(2, PublicMethodUtil.getPayPlatform(PublicMethodUtil.PLATFORM_HUAWEI));
        assertEquals(PublicMethodUtil.PAY_PLATFORM_CM, PublicMethodUtil.getPayPlatform(PublicMethodUtil.PLATFORM_MIDAS));
        assertEquals(-1, PublicMethodUtil.getPayPlatform(PublicMethodUtil.PLATFORM_YYB));
        assertEquals(-1, PublicMethodUtil.getPayPlatform(PublicMethodUtil.PLATFORM_TAPTAP));
    }
}
