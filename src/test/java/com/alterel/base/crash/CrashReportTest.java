/*
 * Checks the crash path end to end under Robolectric. An uncaught exception on a plain thread must
 * be written to a log in the configured folder, uploaded once, and then passed on to the handler
 * that was installed before init. A second test pins which upload replies count as success and how
 * CrashReportService's failed flag follows each attempt. Both tests share
 * CrashDumpServer.INSTANCE, so each one sets its reply before relying on it.
 */
package com.alterel.base.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.alterel.base.crash.util.net.CrashFileUploader;
import com.alterel.base.crash.util.system.ConflictCommons;
import com.alterel.base.crash.util.system.ProductId;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CrashDumpServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void uncaughtExceptionIsWrittenUploadedAndHandedOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Throwable> previous = new AtomicReference<>();
        // Set before init; the last assertion expects the crash handler to pass the exception on
        // to this handler after writing and uploading.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.set(e));
        File dir = new File(context.getFilesDir(), "crash");
        // Drops uploads from earlier tests and makes the server reply "0", which
        // uploaderReplyRules shows counts as success.
        CrashDumpServer.INSTANCE.uploads.clear();
        CrashDumpServer.INSTANCE.answer = "0";

        // Channel and save path are set after init but before the crash; the channel=10001 line in
        // the log depends on them.
        CrashHandlerSDK.INSTANCE.init(context, "43");
        CrashHandlerSDK.INSTANCE.setChannelIdString("10001").setDataVersionInt(1)
                .setFileSavePath(dir.getAbsolutePath());
        // Product ID and package name feed the upload query asserted below, as app_name and
        // lang=cn.
        ConflictCommons.setProductId(ProductId.CN);
        ConflictCommons.setPKG_NAME("com.drarerix.rollingsky_cn");

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in game thread");
        });
        thread.start();
        // The uncaught handler runs on the dying thread, so writing and uploading end before join
        // returns; after 30 s the assertions run anyway.
        thread.join(30000);

        // Exactly one file is expected, so the folder must hold no earlier logs. listFiles returns
        // null when the folder was never created, and logs.length then throws.
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("boom in game thread"));
        assertTrue(log.contains("channel=10001"));
        assertEquals(1, CrashDumpServer.INSTANCE.uploads.size());
        CrashDumpServer.Upload upload = CrashDumpServer.INSTANCE.uploads.get(0);
        // Path and query are compared whole, so the parameter order matters.
        assertEquals("/common_dump.php?app_name=com.drarerix.rollingsky_cn&lang=cn&type=dump", upload.pathAndQuery);
        // The body names the file by the log's own name and carries its text.
        assertTrue(upload.body.contains("filename=\"" + logs[0].getName() + "\""));
        assertTrue(upload.body.contains("boom in game thread"));
        assertTrue(previous.get() instanceof IllegalStateException);
    }

    @Test
    public void uploaderReplyRules() throws Exception {
        // The temp file is empty; the results below depend only on the reply and the URL.
        File file = File.createTempFile("crash", ".txt");
        String url = "https://dump.example/common_dump.php?type=dump";
        CrashDumpServer.INSTANCE.answer = "0";
        // Plain "0" and JSON whose code is the string "0" succeed. JSON with the number 0 returns
        // false but leaves isUploadFailed false. Any other text, such as "busy", sets the flag,
        // and the next success clears it.
        assertTrue(CrashFileUploader.uploadCrashFile("a.txt", url, file));
        CrashDumpServer.INSTANCE.answer = "{\"code\":\"0\"}";
        assertTrue(CrashFileUploader.uploadCrashFile("a.txt", url, file));
        CrashDumpServer.INSTANCE.answer = "{\"code\":0}";
        assertFalse(CrashFileUploader.uploadCrashFile("a.txt", url, file));
        assertFalse(CrashReportService.isUploadFailed());
        CrashDumpServer.INSTANCE.answer = "busy";
        assertFalse(CrashFileUploader.uploadCrashFile("a.txt", url, file));
        assertTrue(CrashReportService.isUploadFailed());
        CrashDumpServer.INSTANCE.answer = "0";
        assertTrue(CrashFileUploader.uploadCrashFile("a.txt", url, file));
        assertFalse(CrashReportService.isUploadFailed());
        // A URL whose connection fails also returns false and sets the flag, as a non-"0" text
        // reply does.
        assertFalse(CrashFileUploader.uploadCrashFile("a.txt", "https://localhost:1/common_dump.php", file));
        assertTrue(CrashReportService.isUploadFailed());
    }
}
