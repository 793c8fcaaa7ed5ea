/*
 * Checks FileUploader's multipart POST against a MockWebServer that is started before and shut
 * down after each test. The shared listener stores the returned body, the last progress counts and
 * a failure count, and it releases the latch on success so an asynchronous upload can be awaited.
 * Tests match the exact body built from the boundary in Content-Type, which pins part order, part
 * headers and the content type for each file.
 */
package com.gensee.utils.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Counts down once, on the first onUpload; only the asynchronous upload waits on it.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private String uploaded;
    private int fails;
    private long progress, total;

    private final FileUploader.OnUploadListener listener = new FileUploader.OnUploadListener() {
        @Override
        public void onUpload(String result) {
            uploaded = result;
            done.countDown();
        }

        @Override
        public void onProgress(long currCount, long totalCount) {
            progress = currCount;
            total = totalCount;
        }

        @Override
        public void onFail() {
            fails++;
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private File file(String name, String content) throws Exception {
        // Each file gets a fresh temp directory, so the file name is exactly the one given.
        File file = new File(Files.createTempDirectory("up").toFile(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /** The request's boundary, checked against the multipart Content-Type header. */
    private String boundary(RecordedRequest request) {
        // The pattern expects no space after the semicolon; the boundary is captured for
        // rebuilding the body.
        Matcher m = Pattern.compile("multipart/form-data;boundary=(.+)").matcher(request.getHeader("Content-Type"));
        assertTrue(m.matches());
        return m.group(1);
    }

    private static String part(String b, String disposition) {
        // A part starts with --boundary, CRLF, then its disposition and CRLF; a field then has a
        // blank line, and a file has a Content-Type line first.
        return "--" + b + "\r\nContent-Disposition: form-data; " + disposition + "\r\n";
    }

    @Test
    public void uploadSendsParamsThenTheFileAndReturnsTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"url\":\"/img/1.jpg\"}"));
        // Seconds since the epoch, to bound the timestamp that appears in the sent param value.
        long before = System.currentTimeMillis() / 1000;
        String result = new FileUploader().setUploadListener(listener)
                .addImageFile("file", file("photo.jpg", "JPEGBYTES"))
                .addParam("imageKey", "cover")
                .upload(server.getHostName() + ":" + server.getPort() + "/upload");

        assertEquals("{\"url\":\"/img/1.jpg\"}", result);
        assertEquals(result, uploaded);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /upload HTTP/1.1", request.getRequestLine());
        String b = boundary(request);
        String body = request.getBody().readUtf8();
        // The value cover is sent as cover_ followed by digits, which are captured; the file part
        // comes after the param.
        Matcher m = Pattern.compile(Pattern.quote(part(b, "name=\"imageKey\"") + "\r\ncover_") + "(\\d+)"
                + Pattern.quote("\r\n" + part(b, "name=\"file\"; filename=\"photo.jpg\"")
                + "Content-Type: image/jpg\r\n\r\nJPEGBYTES\r\n--" + b + "--\r\n")).matcher(body);
        assertTrue(body, m.matches());
        long stamp = Long.parseLong(m.group(1));
        // The digits must fall between the seconds before and after the upload.
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis() / 1000);
        // The last progress report equals both the total and the real body size, so progress
        // reaches the end.
        assertEquals(request.getBodySize(), total);
        assertEquals(total, progress);
        assertEquals(0, fails);
    }

    @Test
    public void partsKeepTheirOrderAndContentTypes() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        String url = server.url("/upload").toString();
        new FileUploader().addParam("a", "1").addParam("b", "2").addFile("doc", file("notes.txt", "hi")).upload(url);
        new FileUploader().addImageFile("pic", file("shot.v2.jpg", "x")).upload(url);

        RecordedRequest first = server.takeRequest();
        String b = boundary(first);
        // Params come out in reverse order of adding (b before a), ahead of the file; the .txt
        // file gets application/octet-stream with a utf-8 charset.
        assertEquals(part(b, "name=\"b\"") + "\r\n2\r\n" + part(b, "name=\"a\"") + "\r\n1\r\n"
                + part(b, "name=\"doc\"; filename=\"notes.txt\"")
                + "Content-Type: application/octet-stream; charset=utf-8\r\n\r\nhi\r\n--" + b + "--\r\n",
                first.getBody().readUtf8());
        // The full file name with both dots is kept, and this image part is expected as image/png.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("filename=\"shot.v2.jpg\"\r\nContent-Type: image/png\r\n\r\nx\r\n"));
    }

    @Test
    public void failuresCallOnFailAndAsynUploadReportsFromThePool() throws Exception {
        File file = file("a.png", "x");
        server.enqueue(new MockResponse().setResponseCode(500).setBody("err"));
        // A 500 reply yields an empty string and one onFail.
        assertEquals("", new FileUploader().setUploadListener(listener).addFile("f", file).upload(server.url("/").toString()));
        assertEquals(1, fails);

        String missing = new FileUploader().setUploadListener(listener)
                .addFile("f", new File(file.getParentFile(), "gone.png")).upload(server.url("/").toString());
        assertEquals("", missing);
        assertEquals(2, fails);
        // A missing file fails before any request is sent, so the server still counts only the
        // first request.
        assertEquals(1, server.getRequestCount());

        server.enqueue(new MockResponse().setBody("ok"));
        // asynUpload returns nothing; the result arrives on another thread through onUpload, and
        // the latch waits up to 10 seconds.
        new FileUploader().setUploadListener(listener).addFile("f", file).asynUpload(server.url("/").toString());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("ok", uploaded);

        String url = server.url("/").toString();
        server.shutdown();
        // Once the server is shut down the connection fails, giving an empty result and a third
        // onFail.
        assertEquals("", new FileUploader().setUploadListener(listener).addFile("f", file).upload(url));
        assertEquals(3, fails);
    }
}
