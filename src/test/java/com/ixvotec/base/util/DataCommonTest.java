/*
 * Checks how DataCommon pads the Android ID and how it handles the channel file, with the same
 * rules as KInfocCommon.
 */
package com.ixvotec.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.provider.Settings;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCommonTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void paddingOfTheAndroidId() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "abcdef1234");
        // The 10-character id is padded to 16 for getUUIDForCloud3 and to 32 for getUUID and
        // getIMEI.
        assertEquals("000000abcdef1234", DataCommon.getUUIDForCloud3(context));
        assertEquals("0000000000000000000000abcdef1234", DataCommon.getUUID(context));
        assertEquals("0000000000000000000000abcdef1234", DataCommon.getIMEI(context));
        // A null context gives null from the two UUID getters, but an all-zero 32-character value
        // from getIMEI.
        assertNull(DataCommon.getUUIDForCloud3(null));
        assertNull(DataCommon.getUUID(null));
        assertEquals("00000000000000000000000000000000", DataCommon.getIMEI(null));

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef01");
        // An 18-character id, longer than 16, comes back neither padded nor truncated.
        assertEquals("0123456789abcdef01", DataCommon.getUUIDForCloud3(context));
    }

    @Test
    public void channelFileRules() throws Exception {
        File file = new File(context.getFilesDir(), "Chanel.dat");
        write(file, "0");
        // As in KInfocCommonTest: 0 is returned without sticking, the default 10001 is written
        // when the file is missing, and once known it is not read again.
        assertEquals("0", DataCommon.getChannel(context));
        file.delete();
        assertEquals("10001", DataCommon.getChannel(context));
        assertEquals("10001", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        write(file, "777");
        assertEquals("10001", DataCommon.getChannel(context));
    }

    private static void write(File file, String text) throws Exception {
        // Writes the text as UTF-8, replacing any earlier content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
