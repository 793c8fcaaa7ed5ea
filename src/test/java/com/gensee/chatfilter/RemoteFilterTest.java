/*
 * Checks that RemoteFilter sends text to a word-filter query on a local MockWebServer and hands
 * the result back through a callback. filter() turns that callback into a blocking wait: each
 * answer goes into a queue and is polled once. When the server returns a non-zero rc, a body that
 * is not JSON, or is gone, the caller is expected to get its own text back unchanged.
 */
package com.gensee.chatfilter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteFilterTest {

    /**
     * Collects every callback answer; poll returns null after 10 seconds with none, so a missing
     * answer fails the assertion instead of hanging the test.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    private String filter(RemoteFilter filter, String text) throws InterruptedException {
        filter.textFilter(text, results::add);
        return results.poll(10, TimeUnit.SECONDS);
    }

    private static RemoteFilter filterOn(MockWebServer server) {
        // The 7 is the site id, and the request path below expects it as siteid=7.
        return new RemoteFilter("http://" + server.getHostName() + ":" + server.getPort(), 7);
    }

    @Test
    public void textFilterAsksTheServerAndHandsBackTheFilteredText() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"rc\":0,\"msg\":\"ok\",\"text\":\"你好 ***\"}"));
        server.start();

        assertEquals("你好 ***", filter(filterOn(server), "你好 a&b"));
        // The space is encoded as + and the & as %26, so the text cannot split into extra query
        // parameters.
        assertEquals("/wordfilter/query?siteid=7&text=%E4%BD%A0%E5%A5%BD+a%26b", server.takeRequest().getPath());
        server.shutdown();
    }

    @Test
    public void anotherRcBadJsonOrNoServerHandBackTheOriginalText() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"rc\":1,\"msg\":\"busy\",\"text\":\"***\"}"));
        server.enqueue(new MockResponse().setBody("<html>"));
        server.start();
        RemoteFilter filter = filterOn(server);

        assertEquals("bad word", filter(filter, "bad word"));
        assertEquals("bad word", filter(filter, "bad word"));
        server.shutdown();
        // With the server shut down the connection itself fails, and the original text is still
        // expected back.
        assertEquals("bad word", filter(filter, "bad word"));
    }
}
