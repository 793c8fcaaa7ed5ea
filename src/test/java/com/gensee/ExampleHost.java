/*
 * Shows, as a runnable JUnit test, how a uni-app host page uses the VedeoPlayerUI and AliPlayerApi
 * modules. HostActivity keeps a list of modules and relays each activity result and permission
 * result to them, and printing() builds a JS callback that prints and records every value it gets.
 * run() opens a playback lesson through VedeoPlayerUI.show, launches the requested screen, leaves
 * it through the confirm dialog and hands its result back to the page, then requires a finish
 * value first. After that it asks AliPlayerApi for free space, starts one download, and lists the
 * stored downloads.
 */
package com.gensee;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.zalberex.zhengjuan.uniplugin_aliyun.AliPlayerApi;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Example host: what a uni-app host app does with this module, run under Robolectric.
 * Start it with: mvn -q test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /** The host's page: it forwards its activity and permission results to its modules, as the uni-app host does. */
    public static class HostActivity extends FragmentActivity {
        /**
         * Filled by the code that creates the page; both overrides walk it in insertion order.
         */
        final List<UniModule> modules = new ArrayList<>();

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Every module sees every result, so each one must check the request code itself.
            for (UniModule module : modules) {
                module.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            for (UniModule module : modules) {
                module.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /** A JS callback that prints what it receives. */
    static UniJSCallback printing(final List<Object> received) {
        // invoke and invokeAndKeepAlive behave the same, so the list gets one entry per call
        // whichever the caller uses; ExampleHostTest searches for the printed prefix.
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                invokeAndKeepAlive(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println("JS callback receives: " + data);
                received.add(data);
            }
        };
    }

    @Test
    public void run() throws Exception {
        MockWebServer appServer = new MockWebServer(); // stands for the app's own server (host)
        appServer.start();
        // The device is on Wi-Fi (Robolectric's default network has no name).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The page is created, started and resumed before the module is bound to it.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        VedeoPlayerUI classroom = new VedeoPlayerUI();
        classroom.mUniSDKInstance = new UniSDKInstance(host);
        host.modules.add(classroom);

        // Same keys as ClassroomTest.lesson builds for a playback lesson.
        JSONObject lesson = new JSONObject();
        lesson.put("courseId", 101);
        lesson.put("courseItemId", 2002);
        lesson.put("videoId", 303);
        lesson.put("isLive", false);
        lesson.put("userId", 42);
        lesson.put("userName", "Example user");
        lesson.put("viewLogId", 5);
        lesson.put("viewType", "Playback");
        lesson.put("viewLogDetailId", 6);
        lesson.put("playbackSite", "vod.example.com");
        lesson.put("playbackNumber", "lesson-1001");
        lesson.put("playbackAuthCode", "made-up-code");
        // The module's requests go to appServer, which is shut down only after the screen's result
        // has been delivered.
        lesson.put("host", "http://localhost:" + appServer.getPort());
        lesson.put("headers", "{\"clientType\":\"android\",\"content-type\":\"application/x-www-form-urlencoded\","
                + "\"cstk\":\"made-up-token\",\"equip_id\":\"e1\",\"market\":\"m1\",\"mobileAppId\":\"a1\","
                + "\"pkg\":\"example.host\",\"sid\":\"s1\",\"sscc\":\"c1\",\"userDevice\":\"d1\",\"v\":\"1.0\",\"wxAPPId\":\"w1\"}");
        List<Object> received = new ArrayList<>();
        // The callback's list fills only once the result is handed back further down.
        classroom.show(lesson, printing(received));

        // The system starts the classroom screen; the user watches a while, then leaves it.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        // The screen is built from the intent the module asked the host to start, so it carries
        // the lesson data.
        GenseePlatFormActivity screen = Robolectric.buildActivity(GenseePlatFormActivity.class, started).setup().get();
        // Five seconds of main-looper time pass, so timed work the screen posts within that span
        // runs.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        screen.onBackPressed();
        // The back press opens a dialog, and its positive button is what finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The system hands the screen's result back to the host's page.
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        appServer.shutdown();
        // The first recorded value must be a JSONObject with type finish; otherwise the example
        // fails and shows the whole list.
        if (received.isEmpty() || !"finish".equals(((JSONObject) received.get(0)).getString("type"))) {
            throw new AssertionError("the JS callback got " + received);
        }

        // Offline videos: free space, one download (the user has granted storage), then the stored list.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Bound to the same page and added to host.modules, so relayed permission and activity
        // results reach it as well.
        AliPlayerApi downloads = new AliPlayerApi();
        downloads.mUniSDKInstance = new UniSDKInstance(host);
        host.modules.add(downloads);
        downloads.getSize(printing(received));
        downloads.start(JSONObject.parseObject("{\"vid\":\"example-vid\",\"auth\":\"made-up-auth\"}"));
        // Two seconds of looper time let the started download advance before the list is
        // requested; ExampleHostTest expects that list to name example-vid and Complete.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        downloads.getAllDownloads(printing(received));
        ShadowLooper.idleMainLooper();
        // Called directly because the page is never destroyed in this example.
        downloads.onActivityDestroy();
    }
}
