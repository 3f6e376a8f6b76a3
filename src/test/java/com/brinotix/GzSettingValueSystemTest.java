/*
 * Pins the values GzSettingValueSystem.GetValue returns for fixed setting keys, all as strings.
 */
package com.brinotix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GzSettingValueSystemTest {

    @Test
    public void values() {
        assertEquals("2", GzSettingValueSystem.GetValue("K_AD_INSERT_FREQUENCY"));
        assertEquals("1", GzSettingValueSystem.GetValue("K_USE_ACTIVITE"));
        assertEquals("120", GzSettingValueSystem.GetValue("FPS"));
        assertEquals("114", GzSettingValueSystem.GetValue("SENSITIVE_HIGHT"));
        assertEquals("107", GzSettingValueSystem.GetValue("SENSITIVE_LOW"));
        // Lookups are case-sensitive: lower-case fps is unknown and yields an empty string, not
        // null.
        assertEquals("", GzSettingValueSystem.GetValue("fps"));
    }
}
