/*
 * Base for the classroom screen tests. Before each test it starts a local MockWebServer whose
 * dispatcher answers every path with an empty body, sets two static Constant flags, puts the
 * device on connected Wi-Fi, and opens a HostActivity that holds one VedeoPlayerUI module bound to
 * it. Subclasses build a lesson with lesson(), whose host entry points at that server, and pass it
 * to show(), which calls the module and launches the screen the host was asked to start. Every
 * controller made through open() is kept in opened, so closeAll can tear down those still alive
 * before the server shuts down.
 */
package com.gensee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.gardetec.uniplugin.util.Constant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Shared setup: the app's server on loopback, the device's network, the host page and module. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClassroomTest {
    /**
     * Header JSON passed under the lesson's headers key, with one- or two-letter values;
     * WatchReportTest expects cstk, sid and wxAPPId back as request headers, and appends cstkdev
     * by replacing the single closing brace.
     */
    static final String HEADERS = "{\"clientType\":\"android\",\"content-type\":\"application/x-www-form-urlencoded\",\"cstk\":\"t\","
            + "\"equip_id\":\"e\",\"market\":\"m\",\"mobileAppId\":\"a\",\"pkg\":\"p\",\"sid\":\"s\",\"sscc\":\"c\",\"userDevice\":\"d\",\"v\":\"1\",\"wxAPPId\":\"w\"}";
    /**
     * Created and started again for each test; its host name and port go into each lesson's host
     * entry, so the screens' requests reach it.
     */
    MockWebServer server;
    /**
     * Every value the JS callback passed to show() receives, in arrival order; LiveClassTest reads
     * the first entry after handing the screen's result to the host.
     */
    final List<Object> answers = new ArrayList<>();
    ExampleHost.HostActivity host;
    /**
     * Bound through a UniSDKInstance built on host and registered in host.modules, so activity
     * results the host relays reach it.
     */
    VedeoPlayerUI module;
    /**
     * Each controller made through open(), kept so closeAll can tear them down after the test.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServerAndHost() throws Exception {
        server = new MockWebServer();
        // Default answer for any path; WatchReportTest swaps in its own dispatcher in a @Before
        // that JUnit runs after this one.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(""); // the screens skip an empty answer
            }
        });
        server.start();
        // These flags are static, so they are set again for every test and a value left by an
        // earlier test cannot carry over.
        Constant.canNewFlow_LIVE = false;
        Constant.LIVE_WINDOW_MAIN_DOC = true;
        // Connected Wi-Fi is the starting network; NetworkTest calls network() again before show()
        // when it needs another one.
        network(ConnectivityManager.TYPE_WIFI, true);
        host = open(Robolectric.buildActivity(ExampleHost.HostActivity.class)).get();
        module = new VedeoPlayerUI();
        module.mUniSDKInstance = new UniSDKInstance(host);
        host.modules.add(module);
    }

    @After
    public void closeAll() throws Exception {
        for (ActivityController<?> controller : opened) {
            // Screens a test has already destroyed are skipped, so pause, stop and destroy run
            // only once on each controller.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.shutdown();
    }

    /** The device's network: type null is offline. */
    static void network(Integer type, boolean connected) {
        NetworkInfo info = null;
        if (type != null) {
            info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // The type name is WIFI for TYPE_WIFI and MOBILE for every other type, so
            // TYPE_ETHERNET also reports MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /** Changes the device's network and lets the system announce it. */
    static void networkChange(Integer type, boolean connected) {
        // network() only swaps the active network; the CONNECTIVITY_ACTION broadcast lets
        // registered receivers see the change, and idle(0) delivers it on the main looper before
        // returning.
        network(type, connected);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then; idle(0)
     * runs only tasks that are already due.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Fixed ids are course 7, item 8, video 9, user 42, log 1 and detail log 2. live picks the key
     * set: lesson(true, "live.example", "live-1") fills zhiboSite, zhiboNumber and
     * zhiboClientAuthCode with viewType Live, while false fills the playback keys with Playback.
     * Tests pass the same number to LiveServer.lesson or VodServer.lesson to reach that lesson.
     */
    JSONObject lesson(boolean live, String site, String number) {
        JSONObject o = new JSONObject();
        o.put("courseId", 7);
        o.put("courseItemId", 8);
        o.put("videoId", 9);
        o.put("isLive", live);
        o.put("userId", 42);
        o.put("userName", "小明");
        o.put("viewLogId", 1);
        o.put("viewType", live ? "Live" : "Playback");
        o.put("viewLogDetailId", 2);
        o.put(live ? "zhiboSite" : "playbackSite", site);
        o.put(live ? "zhiboNumber" : "playbackNumber", number);
        o.put(live ? "zhiboClientAuthCode" : "playbackAuthCode", "code");
        // Reads the running server, so this is valid only after startServerAndHost.
        o.put("host", "http://" + server.getHostName() + ":" + server.getPort());
        o.put("headers", HEADERS);
        return o;
    }

    /** The host calls VedeoPlayerUI.show and the system starts the screen it asks for. */
    GenseePlatFormActivity show(JSONObject lesson) {
        module.show(lesson, ExampleHost.printing(answers));
        started = shadowOf(host).getNextStartedActivityForResult().intent;
        screen = open(Robolectric.buildActivity(GenseePlatFormActivity.class, started));
        return screen.get();
    }

    /**
     * screen is used for configurationChange and for lifecycle steps, and started for handing the
     * result back to host.
     */
    ActivityController<GenseePlatFormActivity> screen;
    Intent started;

    <T extends Activity> ActivityController<T> open(ActivityController<T> controller) {
        opened.add(controller);
        controller.setup();
        idle(0);
        return controller;
    }

    /**
     * Returns null when nothing is attached to the container, which NetworkTest expects when the
     * lesson starts offline.
     */
    static Fragment in(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    static int shown(Fragment fragment, int viewId) {
        return fragment.getView().findViewById(viewId).getVisibility();
    }

    /**
     * idle(0) runs whatever the click posted, so callers can assert right after the tap.
     */
    static void tap(Fragment fragment, int viewId) {
        fragment.getView().findViewById(viewId).performClick();
        idle(0);
    }

    static final int VISIBLE = View.VISIBLE, GONE = View.GONE;
}
