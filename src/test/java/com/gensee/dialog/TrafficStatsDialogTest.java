/*
 * Runs TrafficStatsDialog's download speed test against a MockWebServer that serves a throttled 64
 * KiB body first and a 404 second. runTest taps start and steps the main looper until the result
 * view appears, watching the current-speed text on the way. The test then checks the result
 * wording, the average-speed format and the saved file for the good run, and the failure wording
 * for the 404 run.
 */
package com.gensee.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

import baseframework.tools.FileUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import uni.ujigu.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatsDialogTest {

    private TrafficStatsDialog dialog;

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps start, then runs the main looper a second at a time until the result shows; true if a non-zero current speed showed meanwhile. */
    private boolean runTest() throws InterruptedException {
        View start = dialog.findViewById(R.id.start);
        start.performClick();
        // Start stays disabled while a test runs and must be clickable again once the result
        // shows.
        assertFalse(start.isClickable());
        boolean sawSpeed = false;
        // The loop is capped at 100 rounds. Each round sleeps 50 ms of real time so the download
        // thread can make progress, then advances the looper by one second of fake time.
        for (int i = 0; i < 100 && dialog.findViewById(R.id.result).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // |= keeps true once any reading showed a speed; a reading starting with 0.0 does not
            // count.
            sawSpeed |= text(R.id.download_speed).matches("当前速度：[0-9.]+KB/s") && !text(R.id.download_speed).contains("：0.0");
        }
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.result).getVisibility());
        assertTrue(start.isClickable());
        return sawSpeed;
    }

    @Test
    public void speedTestDownloadsShowingCurrentThenAverageSpeedAndSaysWhenItFails() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]))
                .throttleBody(16 * 1024, 250, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new TrafficStatsDialog(activity);
        dialog.setUrl(server.url("/docs/xs_app.apk").toString());
        dialog.show();

        assertTrue(runTest());
        assertEquals("测试完成", text(R.id.result));
        assertTrue(text(R.id.average_speed), text(R.id.average_speed).matches("平均速度：[0-9.]+KB/s"));
        // The file is saved under FileUtils.getStringFileDir with the URL's last path segment as
        // its name and all 65536 bytes.
        assertEquals(64 * 1024, new File(FileUtils.getStringFileDir(activity), "xs_app.apk").length());

        // The second download hits the queued 404; only its result text is checked.
        runTest();
        assertEquals("测试失败，请检查网络", text(R.id.result));
        server.shutdown();
    }
}
