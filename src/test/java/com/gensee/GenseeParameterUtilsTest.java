/*
 * Checks the static GenseeParameterUtils entry points. Each one starts GenseeLiveActivity with a
 * GenseeInfo under the data extra, and the test reads its source code from each intent in the
 * order they were started. It then opens the playback intent and checks that its VodDocFragment
 * plays. It also opens the public live intent step by step, checks that LiveDocFragment joined,
 * and walks the back key through landscape and an open vote until the screen finishes.
 */
package com.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.gensee.fragement.LiveDocFragment;
import com.gensee.fragement.VodDocFragment;
import com.gensee.player.LiveServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uni.ujigu.io.uniplugin_module.R;

public class GenseeParameterUtilsTest extends ClassroomTest {

    /**
     * Takes and removes the next intent started from host, so successive calls see the entry
     * points' intents in order.
     */
    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets GenseeLiveActivity before it reads the source.
     */
    private static int source(Intent intent) {
        assertEquals(GenseeLiveActivity.class.getName(), intent.getComponent().getClassName());
        return ((GenseeInfo) intent.getParcelableExtra("data")).getSource();
    }

    @Test
    public void entryPointsOpenLiveOrPlaybackAndBackStepsOut() {
        // Sources seen: live 5 and playback 4; the public entry points give 7 for live and 6 for
        // playback with a last argument of 1, and 9 and 8 with 204028.
        GenseeParameterUtils.playLiveGensee(host, 1, 2, 3, "code", "直播课", 1);
        assertEquals(5, source(next()));
        GenseeParameterUtils.playBackLiveGensee(host, 1, 2, 3, "code", "回放课", "back-1", "token", 1);
        Intent playback = next();
        assertEquals(4, source(playback));
        GenseeParameterUtils.playPublicLiveGensee(host, 1, 2, 3, "code", "公开课", 1);
        assertEquals(7, source(next()));
        GenseeParameterUtils.playPublicLiveGensee(host, 1, 2, 3, "code", "公开课", 204028);
        Intent publicLive = next();
        assertEquals(9, source(publicLive));
        GenseeParameterUtils.playPublicBackLiveGensee(host, 1, 2, 3, "code", "公开课回放", "n", "t", 1);
        assertEquals(6, source(next()));
        GenseeParameterUtils.playPublicBackLiveGensee(host, 1, 2, 3, "code", "公开课回放", "n", "t", 204028);
        assertEquals(8, source(next()));

        GenseeLiveActivity back = open(Robolectric.buildActivity(GenseeLiveActivity.class, playback)).get();
        assertTrue(((VodDocFragment) in(back, R.id.top_framelayout)).isPlay());

        // The lesson's join number, as the missing open-lesson request would give it.
        GenseeInfo data = publicLive.getParcelableExtra("data");
        // The edited GenseeInfo is put back into the intent, so the screen built from publicLive
        // reads open-1 as its number.
        data.setThirdNo("open-1");
        publicLive.putExtra("data", data);
        // Only create() runs at first, so the test can see that no fragment sits in the top
        // container yet; the following steps are the rest of what setup() would run.
        ActivityController<GenseeLiveActivity> controller = Robolectric.buildActivity(GenseeLiveActivity.class, publicLive).create();
        opened.add(controller);
        assertNull(in(controller.get(), R.id.top_framelayout));
        controller.start().postCreate(null).resume().visible();
        idle(0);
        GenseeLiveActivity live = controller.get();
        assertTrue(((LiveDocFragment) in(live, R.id.top_framelayout)).isJoinSuccess());

        // Robolectric changes the configuration only when told, so the test sets the landscape
        // qualifier and delivers the change itself before the vote arrives.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        LiveServer.lesson("open-1").vote("选哪个?", "A", "B");
        // In landscape the first back press asks for portrait instead of leaving.
        live.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(VISIBLE, live.findViewById(R.id.vote_framelayout).getVisibility());
        // With the vote panel showing, back closes the panel, and only the next press finishes the
        // screen.
        live.onBackPressed();
        assertEquals(GONE, live.findViewById(R.id.vote_framelayout).getVisibility());
        assertFalse(live.isFinishing());
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }
}
