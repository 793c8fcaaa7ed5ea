/*
 * Checks the requests a lesson screen sends to its host server: logRefresh.do watch logs sent on a
 * timer, on pause and when the screen stops, and the zhiboAutoAlert.do and verifyAlert.do checks
 * that can open AddKeTangPingJiaActivity. The dispatcher records each request in asked and answers
 * from per-endpoint queues set by reply(). The answers arrive off the main thread, so until() and
 * opened() poll with short sleeps while running due main-looper tasks, and looper time measures
 * watching.
 */
package com.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.gensee.player.LiveServer;
import com.gensee.vod.VodServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import uni.ujigu.io.uniplugin_module.R;

/** Watch log (logRefresh) and the rating prompts (zhiboAutoAlert, verifyAlert) of a lesson. */
@Config(instrumentedPackages = "com.gensee.GenseePlatFormActivity") // its clock follows the looper's
public class WatchReportTest extends ClassroomTest {
    /**
     * Matched against the last path segment of each request.
     */
    static final String LOG = "logRefresh.do", AUTO = "zhiboAutoAlert.do", VERIFY = "verifyAlert.do";
    /**
     * Concurrent collections, because the dispatcher runs on the server's thread while the test
     * reads them.
     */
    final Map<String, List<String>> replies = new ConcurrentHashMap<>();
    final List<RecordedRequest> asked = new CopyOnWriteArrayList<>();

    @Before
    public void answerByEndpoint() {
        // An endpoint without a queue gets an empty body. A queue of more than one body gives up
        // its head, and the last one is kept and repeated, so reply(AUTO, N, Y) answers N first
        // and Y from then on.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request);
                List<String> queue = replies.get(endpoint(request));
                String body = queue == null ? "" : queue.size() > 1 ? queue.remove(0) : queue.get(0);
                return new MockResponse().setBody(body);
            }
        });
    }

    /** The server answers endpoint with these bodies in turn, the last one from then on. */
    void reply(String endpoint, String... bodies) {
        // Replaces any earlier queue for the endpoint; tests call it before start() so the first
        // ask already sees it.
        replies.put(endpoint, new CopyOnWriteArrayList<>(Arrays.asList(bodies)));
    }

    /**
     * For example, answer("SUCCESS", "Y", "") gives
     * {"resultCode":"SUCCESS","resultMsg":"","model":{"data":"Y"}}.
     */
    static String answer(String code, String data, String msg) {
        return "{\"resultCode\":\"" + code + "\",\"resultMsg\":\"" + msg + "\",\"model\":{\"data\":\"" + data + "\"}}";
    }

    static String endpoint(RecordedRequest request) {
        return request.getPath().substring(request.getPath().lastIndexOf('/') + 1);
    }

    /**
     * Keeps arrival order, so index 0 is the first request made to that endpoint.
     */
    List<RecordedRequest> asked(String endpoint) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : asked) {
            if (endpoint.equals(endpoint(request))) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * clone() copies the recorded buffer, so reading it leaves the body in place and the same
     * request can be read again.
     */
    String form(String endpoint, int i) {
        return asked(endpoint).get(i).getBody().clone().readUtf8();
    }

    /**
     * Up to 500 rounds of a 10 ms sleep plus idle(0), about five seconds of wall time; idle(0)
     * does not move looper time, it only runs results already posted back.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    void until(String endpoint, int count) throws InterruptedException {
        until(() -> asked(endpoint).size() >= count);
    }

    /** The next screen the lesson opened, waiting a bounded while for OkHttp's thread. */
    Intent opened(int tries) throws InterruptedException {
        Intent intent = null;
        // Each intent found is removed, so the next call waits for a later screen; it returns null
        // if none appears within tries rounds.
        for (int i = 0; i < tries && (intent = shadowOf(screen.get()).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        return intent;
    }

    /** Opens the lesson through VedeoPlayerUI.show and leaves only later screens to opened(). */
    GenseePlatFormActivity start(JSONObject lesson) {
        GenseePlatFormActivity activity = show(lesson);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    /**
     * In this format, Playback 7 8 9 [8] Y means huifang 8 and isPingjiaType Y; in the live cases
     * huifang shows as [].
     */
    static String rating(Intent intent) {
        assertEquals(AddKeTangPingJiaActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("resType") + " " + intent.getStringExtra("courseId") + " " + intent.getStringExtra("courseItemId")
                + " " + intent.getStringExtra("videoId") + " [" + intent.getStringExtra("huifang") + "] " + intent.getStringExtra("isPingjiaType");
    }

    /**
     * One timeline gives all three logs: the tick at 30 s reports 29 and 29, a pause right after
     * reports 30 and 30, and after resuming, ten seconds and a stop report duration 10 at watch
     * point 40.
     */
    @Test
    public void watchLogReportsEveryTickPauseAndBackground() throws Exception {
        VodServer.lesson("w1").durationMs = 600_000;
        GenseePlatFormActivity activity = start(lesson(false, "vod.example", "w1"));
        Fragment main = in(activity, R.id.top_framelayout);
        idle(30_000);
        until(LOG, 1);
        assertEquals("detailLogId=2&logId=1&duration=29&watchPoint=29", form(LOG, 0));
        tap(main, R.id.pauseresumeplay);
        until(LOG, 2);
        assertEquals("detailLogId=2&logId=1&duration=30&watchPoint=30", form(LOG, 1));
        tap(main, R.id.pauseresumeplay);
        idle(10_000);
        screen.pause().stop();
        until(LOG, 3);
        assertEquals("detailLogId=2&logId=1&duration=10&watchPoint=40", form(LOG, 2));
        assertEquals(3, asked.size()); // a playback never asks zhiboAutoAlert
        // The path, and the cstk, sid and wxAPPId headers, come from HEADERS.
        RecordedRequest log = asked(LOG).get(2);
        assertEquals("/ucenterapi/api3th/userViewLog/zhibo/logRefresh.do", log.getPath());
        assertEquals("t", log.getHeader("cstk"));
        assertEquals("s", log.getHeader("sid"));
        assertEquals("w", log.getHeader("wxAPPId"));
    }

    /**
     * Pausing at once sends the first log. Thirty paused and then thirty playing seconds give a
     * second log of 29, and after destroy no task is left on the main looper, which
     * getNextScheduledTaskTime reports as zero.
     */
    @Test
    public void pausedTimeIsNotReportedAndTheTickStopsWithTheScreen() throws Exception {
        VodServer.lesson("w6").durationMs = 600_000;
        Fragment main = in(start(lesson(false, "vod.example", "w6")), R.id.top_framelayout);
        tap(main, R.id.pauseresumeplay);
        until(LOG, 1);
        idle(30_000);
        tap(main, R.id.pauseresumeplay);
        idle(30_000);
        until(LOG, 2); // the 30 s paused are not reported, the next tick counts play only
        assertEquals("detailLogId=2&logId=1&duration=29&watchPoint=29", form(LOG, 1));
        screen.pause().stop().destroy();
        idle(0);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * zhiboAutoAlert is asked at start (N, nothing opens) and again on the 30 s tick (Y, the
     * rating screen opens); the following tick sends a log but no third ask.
     */
    @Test
    public void liveAsksForRatingOnEachTickUntilYes() throws Exception {
        reply(AUTO, answer("SUCCESS", "N", ""), answer("SUCCESS", "Y", ""));
        start(lesson(true, "live.example", "w2"));
        until(AUTO, 1);
        assertEquals("courseId=7&courseItemId=8&resType=Live&resId=9", form(AUTO, 0));
        assertNull(opened(30));
        idle(30_000);
        assertEquals("Live 7 8 9 [] N", rating(opened(500)));
        idle(30_000);
        until(LOG, 2);
        assertNull(opened(30));
        assertEquals(2, asked(AUTO).size());
        assertTrue(asked(AUTO).get(1).getPath().endsWith("/ucenterapi/api3th/userCourseGrade/zhiboAutoAlert.do"));
    }

    /**
     * Tapping evaluate asks verifyAlert, and Y opens the rating screen with huifang 8. When the 3
     * s recording ends it is asked again, and the FAIL answer's resultMsg becomes a toast while
     * nothing opens.
     */
    @Test
    public void evaluateButtonAndPlaybackEndAskVerifyAlert() throws Exception {
        reply(VERIFY, answer("SUCCESS", "Y", ""), answer("FAIL", "", "请先登录"));
        VodServer.lesson("w3").durationMs = 3_000;
        GenseePlatFormActivity activity = start(lesson(false, "vod.example", "w3"));
        tap(in(activity, R.id.top_framelayout), R.id.evaluate);
        assertEquals("Playback 7 8 9 [8] Y", rating(opened(500)));
        assertEquals("/ucenterapi/api3th/userCourseGrade/verifyAlert.do", asked(VERIFY).get(0).getPath());
        assertEquals("courseId=7&courseItemId=8&resType=Playback&resId=9&huifang=8", form(VERIFY, 0));
        idle(3_000);
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, asked(VERIFY).size());
        assertNull(opened(30));
    }

    /**
     * An HTML body containing braces, returned for both checks, must open no screen and raise
     * nothing on any thread; a replacement default handler collects uncaught exceptions and is
     * restored in finally.
     */
    @Test
    public void errorPagesWithBracesAreSkippedToo() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            String page = "<html><style>h1 {color:red}</style><h1>500</h1></html>";
            reply(AUTO, page);
            reply(VERIFY, page);
            tap(in(start(lesson(true, "live.example", "w7")), R.id.top_framelayout), R.id.evaluate);
            until(VERIFY, 1);
            assertNull(opened(50));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        assertEquals("[]", crashes.toString());
    }

    /**
     * Adds a cstkdev entry by replacing the only closing brace of HEADERS.
     */
    JSONObject liveWithCstkdev(String number, String cstkdev) {
        JSONObject lesson = lesson(true, "live.example", number);
        lesson.put("headers", HEADERS.replace("}", ",\"cstkdev\":\"" + cstkdev + "\"}"));
        return lesson;
    }

    /**
     * A FAIL answer shows its resultMsg as a toast and asking goes on; the U answer on the next
     * tick stops it, so the third tick sends a log but no ask.
     */
    @Test
    public void zhiboAutoAlertKeepsAskingPastFailuresAndStopsAtU() throws Exception {
        reply(AUTO, answer("FAIL", "", "未登录"), answer("SUCCESS", "U", ""));
        start(liveWithCstkdev("w4", ""));
        until(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        idle(30_000);
        until(AUTO, 2);
        idle(30_000);
        until(LOG, 2);
        assertNull(opened(30)); // also lets a third ask of this tick arrive
        assertEquals(2, asked(AUTO).size());
        RecordedRequest ask = asked(AUTO).get(1);
        assertEquals("t", ask.getHeader("cstk")); // an empty cstkdev counts as none
        assertNull(ask.getHeader("cstkdev"));
    }

    @Test
    public void verifyAlertOpensByIsShowAndSkipsWhatIsNotJson() throws Exception {
        // The answers go in order: Y when the live lesson ends (already rated, nothing opens),
        // then busy for the first evaluate tap, which is not JSON and opens nothing, then N for
        // the second tap, which opens the rating screen.
        reply(VERIFY, answer("SUCCESS", "Y", ""), "busy", answer("SUCCESS", "N", ""));
        GenseePlatFormActivity activity = start(liveWithCstkdev("w5", "dev"));
        LiveServer.lesson("w5").end(); // isShow true: Y (rated already) opens nothing
        until(VERIFY, 1);
        Fragment main = in(activity, R.id.top_framelayout);
        tap(main, R.id.evaluate);
        until(VERIFY, 2);
        tap(main, R.id.evaluate);
        assertEquals("Live 7 8 9 [] N", rating(opened(500)));
        assertNull(opened(30));
        // For a live lesson huifang is sent empty.
        assertEquals("courseId=7&courseItemId=8&resType=Live&resId=9&huifang=", form(VERIFY, 0));
        RecordedRequest ask = asked(VERIFY).get(2);
        // With a non-empty cstkdev that header is sent, and cstk is left out.
        assertEquals("dev", ask.getHeader("cstkdev"));
        assertNull(ask.getHeader("cstk"));
    }
}
