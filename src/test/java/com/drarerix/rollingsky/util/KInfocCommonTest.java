/*
 * Checks how KInfocCommon pads device identifiers with leading zeros, and how it reads and writes
 * the channel file in the app's files directory; DataCommonTest checks the same rules for
 * DataCommon.
 */
package com.drarerix.rollingsky.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class) // without GameApp's start
public class KInfocCommonTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void paddingOfTheDeviceIds() {
        // without the phone permission the device id can't be read: all zeros
        assertEquals("00000000000000000000000000000000", KInfocCommon.getIMEI(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("123456789012345");
        shadowOf(tm).setSubscriberId("460001234567890");
        // The 15-digit device id gets 17 leading zeros to make 32 characters, and both UUID
        // getters return the same padded value.
        assertEquals("00000000000000000123456789012345", KInfocCommon.getIMEI(app));
        assertEquals("00000000000000000123456789012345", KInfocCommon.getUUID(app));
        assertEquals("00000000000000000123456789012345", KInfocCommon.getUUIDForCloud3(app));
        // IMSI values are padded to 20 characters: five zeros go before the 15-digit subscriber
        // id.
        assertEquals("00000460001234567890", KInfocCommon.getIMSI(app));

        shadowOf(tm).setSubscriberId(null);
        // A null subscriber id gives all 20 zeros from getIMSI, while getOriginalIMSI returns an
        // empty string.
        assertEquals("00000000000000000000", KInfocCommon.getIMSI(app));
        assertEquals("", KInfocCommon.getOriginalIMSI(app));
    }

    @Test
    public void channelFileRules() throws Exception {
        File file = new File(app.getFilesDir(), "Chanel.dat");
        write(file, "0");
        // A file holding 0 is returned as is, yet the next call still reads the file, since
        // deleting it changes the answer.
        assertEquals("0", KInfocCommon.getChannel(app));
        file.delete();
        // With no file, the default 10001 is returned and written back to the file, and
        // Env.getChannelId parses the same value as an int.
        assertEquals("10001", KInfocCommon.getChannel(app));
        assertEquals("10001", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(10001, Env.getChannelId(app));
        // once known, the channel is not read again
        write(file, "777");
        assertEquals("10001", KInfocCommon.getChannel(app));
    }

    private static void write(File file, String text) throws Exception {
        // Replaces the file's content with the given text in UTF-8.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
