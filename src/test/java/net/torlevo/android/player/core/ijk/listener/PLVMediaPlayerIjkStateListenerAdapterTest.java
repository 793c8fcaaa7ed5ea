/*
 * Drives the state adapter by posting events straight into its event registry and reading the
 * values it writes into the state registry, with no media actually playing. JUnit builds a fresh
 * instance per test, so each test gets new registries and a new adapter, and each adapter is
 * destroyed afterwards. The tests cover prepared and rendering-start handling, buffering and size
 * updates, and how completion, error and destroy end playback.
 */
package net.torlevo.android.player.core.ijk.listener;

import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerPlayingState.PAUSING;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerPlayingState.PLAYING;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_COMPLETED;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_ERROR;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_IDLE;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PLAYING;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PREPARED;
import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.easefun.polyv.mediasdk.player.IMediaPlayer;
import com.easefun.polyv.mediasdk.player.IjkMediaPlayer;

import net.torlevo.android.player.core.api.listener.PLVMediaPlayerEventListenerRegistry;
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerStateListenerRegistry;
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnBufferingEvent;
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnCompletedEvent;
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnErrorEvent;
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnInfoEvent;
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnPreparedEvent;
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnVideoSizeChangedEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PLVMediaPlayerIjkStateListenerAdapterTest {

    private final PLVMediaPlayerEventListenerRegistry events = new PLVMediaPlayerEventListenerRegistry();
    private final PLVMediaPlayerStateListenerRegistry states = new PLVMediaPlayerStateListenerRegistry();
    /**
     * The adapter wraps a bare IjkMediaPlayer, reacts to what is posted on events and writes its
     * results into states.
     */
    private final PLVMediaPlayerIjkStateListenerAdapter adapter = new PLVMediaPlayerIjkStateListenerAdapter(new IjkMediaPlayer(), events, states);

    @After
    public void destroy() {
        adapter.destroy();
    }

    private void info(int what) {
        events.getOnInfo().post(new PLVMediaPlayerOnInfoEvent(adapter, what, 0));
    }

    @Test
    public void preparedAndRenderingStartOfVideoOrAudioMeanPlaying() {
        events.getOnPrepared().post(new PLVMediaPlayerOnPreparedEvent(adapter));
        assertEquals(STATE_PREPARED, states.getPlayerState().getValue());
        // Audio rendering start alone counts as playing, and it sets both the player state and the
        // playing state.
        info(IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START);
        assertEquals(STATE_PLAYING, states.getPlayerState().getValue());
        assertEquals(PLAYING, states.getPlayingState().getValue());

        // A second prepared event drops the state back to PREPARED; code 999 is one the adapter
        // leaves alone, as the unchanged state shows, and only the video rendering start then
        // moves it to PLAYING.
        events.getOnPrepared().post(new PLVMediaPlayerOnPreparedEvent(adapter));
        info(999);
        assertEquals(STATE_PREPARED, states.getPlayerState().getValue());
        info(IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START);
        assertEquals(STATE_PLAYING, states.getPlayerState().getValue());
    }

    @Test
    public void bufferingInfoTogglesTheFlagAndUpdatesCarryPercentAndSize() {
        // An end with no start before it still writes FALSE rather than leaving the value null.
        info(IMediaPlayer.MEDIA_INFO_BUFFERING_END);
        assertEquals(Boolean.FALSE, states.isBuffering().getValue());
        info(IMediaPlayer.MEDIA_INFO_BUFFERING_START);
        assertEquals(Boolean.TRUE, states.isBuffering().getValue());
        info(IMediaPlayer.MEDIA_INFO_BUFFERING_END);
        assertEquals(Boolean.FALSE, states.isBuffering().getValue());

        // The buffer percent passes through as posted, and a 320 by 240 size becomes the rect from
        // (0, 0) to (320, 240).
        events.getOnBuffering().post(new PLVMediaPlayerOnBufferingEvent(adapter, 42));
        assertEquals(42, (int) states.getBufferPercent().getValue());
        events.getOnVideoSizeChangedEvent().post(new PLVMediaPlayerOnVideoSizeChangedEvent(adapter, 320, 240));
        assertEquals(new Rect(0, 0, 320, 240), states.getVideoSize().getValue());
    }

    @Test
    public void completionErrorAndDestroyStopPlaying() {
        // Each block calls start first, so the ending event that follows is what has to produce
        // PAUSING.
        adapter.start();
        events.getOnCompleted().post(new PLVMediaPlayerOnCompletedEvent(adapter));
        assertEquals(STATE_COMPLETED, states.getPlayerState().getValue());
        assertEquals(PAUSING, states.getPlayingState().getValue());

        adapter.start();
        // An error with what MEDIA_ERROR_UNKNOWN and extra MEDIA_ERROR_IO is enough to reach
        // STATE_ERROR.
        events.getOnError().post(new PLVMediaPlayerOnErrorEvent(adapter, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO));
        assertEquals(STATE_ERROR, states.getPlayerState().getValue());
        assertEquals(PAUSING, states.getPlayingState().getValue());

        adapter.start();
        info(IMediaPlayer.MEDIA_INFO_BUFFERING_START);
        // Destroy in the middle of buffering resets all three values to IDLE, PAUSING and
        // buffering FALSE; the @After destroy then runs on this adapter as well.
        adapter.destroy();
        assertEquals(STATE_IDLE, states.getPlayerState().getValue());
        assertEquals(PAUSING, states.getPlayingState().getValue());
        assertEquals(Boolean.FALSE, states.isBuffering().getValue());
    }
}
