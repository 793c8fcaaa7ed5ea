/*
 * Drives AddKeTangPingJiaActivity, the course rating screen, against a MockWebServer. Each test
 * gets a fresh server, and its base URL and request headers are passed in the Intent extras. Each
 * enqueued response answers the next request in order. Because the activity's callbacks arrive on
 * the main looper, the helpers poll and idle that looper until a view or toast shows the expected
 * state. The tests cover loading a grade, input checks, submitting, failures, read-only mode and
 * which token header is sent.
 */
package com.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import uni.ujigu.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class AddKeTangPingJiaActivityTest {

    /**
     * The headers JSON has cstkdev filled in by String.format, and the activity sends its entries
     * as HTTP headers.
     */
    private static final String HEADERS = "{\"clientType\":\"android\",\"content-type\":\"application/x-www-form-urlencoded\","
            + "\"cstk\":\"tk\",\"cstkdev\":\"%s\",\"equip_id\":\"e1\",\"market\":\"m\",\"mobileAppId\":\"a1\",\"pkg\":\"p\","
            + "\"sid\":\"s1\",\"sscc\":\"c\",\"userDevice\":\"d\",\"v\":\"1\",\"wxAPPId\":\"w\"}";

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Starts the screen with the extras GenseePlatFormActivity's bundle carries. */
    private AddKeTangPingJiaActivity open(String isPingjiaType, String cstkdev) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddKeTangPingJiaActivity.class);
        intent.putExtra("courseId", "11");
        intent.putExtra("courseItemId", "22");
        intent.putExtra("resType", "Playback");
        intent.putExtra("videoId", "33");
        intent.putExtra("huifang", "22");
        intent.putExtra("isPingjiaType", isPingjiaType);
        // The trailing slash is removed because the activity appends paths starting with "/".
        intent.putExtra("host", server.url("/").toString().replaceAll("/$", ""));
        intent.putExtra("headers", String.format(HEADERS, cstkdev));
        return Robolectric.buildActivity(AddKeTangPingJiaActivity.class, intent).setup().get();
    }

    private static MockResponse answer(String json) {
        return new MockResponse().setBody(json);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop polls up to 500 times with 10 ms sleeps, about five seconds. Each round idles
        // the main looper so responses posted from the network thread are applied, and the final
        // assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ratingIsLoadedEditedAndSubmitted() throws Exception {
        server.enqueue(answer("{\"resultCode\":\"SUCCESS\",\"model\":{\"remark\":\"还行\",\"score\":3}}"));
        AddKeTangPingJiaActivity activity = open("N", "");
        RatingBar stars = activity.findViewById(R.id.rating_bar);
        EditText content = activity.findViewById(R.id.content);
        TextView counter = activity.findViewById(R.id.size_tv1);
        View submit = activity.findViewById(R.id.rightButton);

        RecordedRequest load = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/ucenterapi/api3th/userCourseGrade/loadGrade.do", load.getPath());
        // The grade is loaded by a form POST built from the extras, with videoId sent as resId.
        assertEquals("courseId=11&courseItemId=22&resType=Playback&resId=33&huifang=22", load.getBody().readUtf8());
        waitFor(() -> "还行".equals(content.getText().toString()));
        assertEquals(3f, stars.getRating(), 0f);
        // The counter shows the remark length out of 140, which is 2 for the two-character remark.
        assertEquals("2/140", counter.getText().toString());
        assertTrue(content.isEnabled() && stars.isEnabled());
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.istijiao_tv).getVisibility());

        stars.setRating(0);
        submit.performClick();
        waitForToast("请对本课堂课程选择评分");
        stars.setRating(4);
        content.setText("   ");
        submit.performClick();
        waitForToast("请对本课堂课程填写评价");
        // Both checks fail before any request, so only the initial load has reached the server.
        assertEquals(1, server.getRequestCount());

        content.setText("  很好  ");
        // The counter counts the raw text, spaces included: 2 + 2 + 2 = 6.
        assertEquals("6/140", counter.getText().toString());
        server.enqueue(answer("{\"resultCode\":\"FAIL\",\"resultMsg\":\"已评价过\"}"));
        submit.performClick();
        assertEquals("/ucenterapi/api3th/userCourseGrade/add.do", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // A FAIL result shows the server's resultMsg and keeps the screen open.
        waitForToast("已评价过");
        assertFalse(activity.isFinishing());

        server.enqueue(answer("{\"resultCode\":\"SUCCESS\"}"));
        submit.performClick();
        // The submitted remark is trimmed and URL-encoded, and score is the current rating, 4.
        assertEquals("courseId=11&courseItemId=22&resType=Playback&resId=33&score=4&remark=%E5%BE%88%E5%A5%BD&huifang=22",
                server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        waitForToast("评价成功！");
        waitFor(activity::isFinishing);

        server.enqueue(answer("{\"resultCode\":\"SUCCESS\",\"model\":{\"remark\":\"不错\",\"score\":5}}"));
        // With isPingjiaType "Y" the loaded rating is shown read-only.
        AddKeTangPingJiaActivity readOnly = open("Y", "");
        EditText shown = readOnly.findViewById(R.id.content);
        waitFor(() -> "不错".equals(shown.getText().toString()));
        assertFalse(shown.isEnabled());
        assertFalse(((RatingBar) readOnly.findViewById(R.id.rating_bar)).isEnabled());
        assertEquals(View.GONE, readOnly.findViewById(R.id.rightButton).getVisibility());
        assertEquals(View.VISIBLE, readOnly.findViewById(R.id.istijiao_tv).getVisibility());
        readOnly.findViewById(R.id.cancel).performClick();
        assertTrue(readOnly.isFinishing());
    }

    @Test
    public void headersSendCstkdevWhenGivenElseCstk() throws Exception {
        // Two responses are queued because each of the two screens opened here loads a grade once.
        server.enqueue(answer("{\"resultCode\":\"SUCCESS\"}"));
        server.enqueue(answer("{\"resultCode\":\"SUCCESS\"}"));
        open("N", "dev9");
        RecordedRequest dev = server.takeRequest(5, TimeUnit.SECONDS);
        // A non-empty cstkdev is sent in place of cstk, and the other headers such as sid pass
        // through unchanged.
        assertEquals("dev9", dev.getHeader("cstkdev"));
        assertNull(dev.getHeader("cstk"));
        assertEquals("s1", dev.getHeader("sid"));
        open("N", "");
        RecordedRequest plain = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("tk", plain.getHeader("cstk"));
        assertNull(plain.getHeader("cstkdev"));
    }

    @Test
    public void loadGradeAnswers() throws Exception {
        server.enqueue(answer("{\"resultCode\":\"ERROR\",\"resultMsg\":\"未登录\",\"model\":{\"remark\":\"x\",\"score\":2}}"));
        AddKeTangPingJiaActivity failed = open("N", "");
        // A non-SUCCESS result shows resultMsg, and its model is not applied to the fields.
        waitForToast("未登录");
        assertEquals("", ((EditText) failed.findViewById(R.id.content)).getText().toString());
        assertEquals(0f, ((RatingBar) failed.findViewById(R.id.rating_bar)).getRating(), 0f);

        // A body that is not JSON leads to the network-unavailable toast.
        server.enqueue(answer("<html><body>502 Bad Gateway</body></html>"));
        open("N", "");
        waitForToast("当前网络不可用，请检查网络设置");
    }
}
