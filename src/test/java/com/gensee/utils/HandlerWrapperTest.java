/*
 * Checks that HandlerWrapper forwards sends, delayed sends, removals and posts to the Handler
 * given by setHandler. With a handler, nothing runs until the main looper is idled, and a removed
 * message never arrives. Without one, the four queued calls are each dropped with a warning log,
 * while postForce runs its runnable straight away.
 */
package com.gensee.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HandlerWrapperTest {

    private final List<String> seen = new ArrayList<>();

    @Test
    public void sendsDelaysRemovesAndPostsThroughItsHandler() {
        HandlerWrapper wrapper = new HandlerWrapper();
        // The callback records what:obj, so both order and payload can be compared.
        wrapper.setHandler(new Handler(Looper.getMainLooper(), msg -> seen.add(msg.what + ":" + msg.obj)));
        wrapper.sendMessage(1, "a");
        wrapper.sendMessageDelayed(2, "b", 1000);
        wrapper.sendMessageDelayed(3, "c", 1000);
        wrapper.removeMessages(3);
        wrapper.post(() -> seen.add("post"));
        wrapper.postForce(() -> seen.add("force"));
        // Nothing runs synchronously while a handler is set, not even postForce.
        assertEquals(Collections.emptyList(), seen);

        shadowOf(Looper.getMainLooper()).idle();
        // Immediate work runs in queue order; message 2 still waits for its 1000 ms, and message 3
        // was removed.
        assertEquals(Arrays.asList("1:a", "post", "force"), seen);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("1:a", "post", "force", "2:b"), seen);
    }

    @Test
    public void withoutAHandlerItLogsAndDropsButPostForceRunsAtOnce() {
        HandlerWrapper wrapper = new HandlerWrapper();
        wrapper.sendMessage(1, "a");
        wrapper.sendMessageDelayed(2, "b", 1000);
        wrapper.removeMessages(1);
        wrapper.post(() -> seen.add("post"));
        wrapper.postForce(() -> seen.add("force"));
        // postForce ran at once on this thread; everything else was dropped.
        assertEquals(Collections.singletonList("force"), seen);

        // A second of idling shows that no dropped work was queued anywhere.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("force"), seen);
        List<String> warnings = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.WARN && item.msg.startsWith("HandlerWrapper")) {
                warnings.add(item.msg);
            }
        }
        // Four warnings are expected for the four calls before postForce, with post's warning
        // last.
        assertEquals(4, warnings.size());
        assertEquals("HandlerWrapper post faild", warnings.get(3));
    }
}
