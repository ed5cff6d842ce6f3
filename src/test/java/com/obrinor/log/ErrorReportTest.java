/*
 * Drives the crash reporter end to end on a Robolectric context, against the API server whose base
 * URL comes from the obrinor.api.base.url system property. It sets an app key in the application's
 * meta-data, turns logging on, and builds a reporter with log and crash directories under the
 * files dir. It then waits for the first-start upload to clear the first-log flag. Finally it
 * writes one fatal crash log and waits for the upload to empty the crash directory.
 */
package com.obrinor.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.obrinor.log.bean.LogBean;
import com.obrinor.log.widget.SharedPreferencesUtil;
import com.obrinor.service.api.ServiceTestBase;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

import standin.ApiServer;

public class ErrorReportTest extends ServiceTestBase {

    @Test
    public void writesCrashLogAndUploadsLogsAndDeviceInfo() throws Exception {
        Bundle meta = new Bundle();
        meta.putString("com.obrinor.android.APP_KEY", "yomapi-test");
        // Robolectric's package info starts with no meta-data, so this bundle becomes the whole of
        // the application's meta-data.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = meta;
        SharedPreferencesUtil.init(context);
        SharedPreferencesUtil.setIsOpenLog(true);
        File crashes = new File(context.getFilesDir(), "crash");
        ErrorReport report = new ErrorReport.Builder()
                .setBaseUrl(System.getProperty("obrinor.api.base.url"))
                .setLogFileRoot(new File(context.getFilesDir(), "log").getPath())
                .setCrashLogRoot(crashes.getPath())
                .build();

        // the first start sends the device info, SM3/SM4-sealed; the server opens and checks it
        report.initParams(report, context);
        waitFor(() -> !SharedPreferencesUtil.isFirstLog());

        // Advancing the main looper two seconds lets main-thread work queued during initParams run
        // before the crash is written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LogBean crash = new LogBean();
        crash.setLogLevel("fatal");
        crash.setMessage("java.lang.IllegalStateException: boom");
        ErrorReport.writeFile(crash, false);
        assertEquals(1, crashes.listFiles().length);

        report.readFileAndUpLog();
        waitFor(() -> crashes.listFiles().length == 0);
    }

    /**
     * Polls every 20 ms of wall-clock time, for up to 10 seconds, because the uploads finish off
     * the test thread. The final check fails with "timed out" if the condition never held.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
