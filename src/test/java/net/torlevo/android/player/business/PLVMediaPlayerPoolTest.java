/*
 * Checks the player pool and a video view's switching between resources, using the text media
 * files and looper helpers from PlayerTestMedia. The first test covers reuse: the player offered
 * as held comes back only when its set resource matches the requested one, and releasing a player
 * returns its state to idle. The second test plays one resource, switches to another and back, and
 * checks that the first resumes near where it was left.
 */
package net.torlevo.android.player.business;

import static net.torlevo.android.player.PlayerTestMedia.HD;
import static net.torlevo.android.player.PlayerTestMedia.LINE_1;
import static net.torlevo.android.player.PlayerTestMedia.idleFor;
import static net.torlevo.android.player.PlayerTestMedia.media;
import static net.torlevo.android.player.PlayerTestMedia.stream;
import static net.torlevo.android.player.PlayerTestMedia.waitFor;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_IDLE;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PLAYING;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PREPARED;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PREPARING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode;
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource;
import net.torlevo.android.player.business.scene.common.player.IPLVMediaPlayer;
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry;
import net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState;
import net.torlevo.android.player.sdk.PLVVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PLVMediaPlayerPoolTest {

    private static PLVMediaResource resource(String id, String path) {
        return new PLVMediaResource(id, Collections.singletonList(stream(HD, LINE_1, PLVMediaOutputMode.AUDIO_VIDEO, path)));
    }

    @Test
    public void theHeldPlayerServesTheSameResourceAndAnotherGetsANewOne() throws IOException {
        String path = media(5000, 640, 360);
        // Null offers no held player; setting resource "a" on the result is what lets the next
        // acquire with a new "a" instance hand back this same player.
        IPLVMediaPlayer held = PLVMediaPlayerPool.acquireMediaPlayer(resource("a", path), null);
        held.setMediaResource(resource("a", path));
        assertSame(held, PLVMediaPlayerPool.acquireMediaPlayer(resource("a", path), held));
        IPLVMediaPlayer other = PLVMediaPlayerPool.acquireMediaPlayer(resource("b", path), held);
        assertNotSame(held, other);
        // The held player is not the one offered here, so even a matching resource yields a
        // different player.
        IPLVMediaPlayer third = PLVMediaPlayerPool.acquireMediaPlayer(resource("a", path), other);
        assertNotSame(held, third);

        // Release puts the player back to STATE_IDLE, read from that player's own state registry.
        PLVMediaPlayerPool.releaseMediaPlayer(held);
        assertEquals(STATE_IDLE, held.getStateListenerRegistry().getPlayerState().getValue());
        PLVMediaPlayerPool.releaseMediaPlayer(other);
        PLVMediaPlayerPool.releaseMediaPlayer(third);
    }

    @Test
    public void aViewFollowsItsNewPlayerAndContinuesWhereAResourceWasLeft() throws IOException {
        PLVVideoView view = new PLVVideoView(Robolectric.buildActivity(Activity.class).setup().get());
        IPLVMediaPlayerStateListenerRegistry state = view.getStateListenerRegistry();
        List<PLVMediaPlayerState> states = new ArrayList<>();
        state.getPlayerState().observeForever(states::add);
        PLVMediaResource a = resource("a", media(8000, 640, 360));
        // Auto-continue is on, so the later return to resource a is expected to resume rather than
        // start again at 0.
        view.setAutoContinue(true);
        view.setMediaResource(a);
        view.start();
        waitFor(() -> state.getPlayerState().getValue() == STATE_PLAYING);
        idleFor(2000);

        states.clear();
        // Resource b is 3000 ms with zero width and height, which media() writes as an audio-only
        // file.
        view.setMediaResource(resource("b", media(3000, 0, 0)));
        waitFor(() -> state.getPlayerState().getValue() == STATE_PREPARED);
        assertEquals(STATE_IDLE, states.get(0));
        assertEquals(STATE_PREPARING, states.get(1));
        waitFor(() -> state.getDurationState().getValue() == 3000);

        view.setMediaResource(a);
        view.start();
        // With a left at about 2000 ms, the resumed position must lie in [2000, 3000): at least
        // where it stopped, yet short of a further second of play.
        waitFor(() -> state.getPlayerState().getValue() == STATE_PLAYING && view.getCurrentPosition() >= 2000);
        assertTrue(view.getCurrentPosition() < 3000);
        view.destroy();
    }
}
