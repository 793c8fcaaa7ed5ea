/*
 * Exercises the video view end to end against the text media files: one full run through
 * preparing, playing, pause, seek, speed, completion and destroy, the render view chosen by an XML
 * attribute, a source that cannot be opened, and switching bit rate, route and output mode during
 * play. Time is advanced with idleFor on the main looper, while waitFor polls values that other
 * threads post. Positions in the asserts follow from that looper time, as the worked numbers below
 * show.
 */
package net.torlevo.android.player.sdk;

import static net.torlevo.android.player.PlayerTestMedia.HD;
import static net.torlevo.android.player.PlayerTestMedia.LINE_1;
import static net.torlevo.android.player.PlayerTestMedia.LINE_2;
import static net.torlevo.android.player.PlayerTestMedia.SD;
import static net.torlevo.android.player.PlayerTestMedia.idleFor;
import static net.torlevo.android.player.PlayerTestMedia.media;
import static net.torlevo.android.player.PlayerTestMedia.stream;
import static net.torlevo.android.player.PlayerTestMedia.waitFor;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_COMPLETED;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_ERROR;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_IDLE;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PAUSED;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PLAYING;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PREPARED;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PREPARING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.TextureView;

import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode;
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource;
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry;
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnSeekStartEvent;
import net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState;
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo;
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PLVVideoViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void playsAResourceFromPreparingToCompletedAndIdle() throws Exception {
        PLVVideoView view = new PLVVideoView(activity);
        // With no attribute the view renders through a TextureView as its first child.
        assertTrue(view.getChildAt(0) instanceof TextureView);
        IPLVMediaPlayerStateListenerRegistry state = view.getStateListenerRegistry();
        List<PLVMediaPlayerState> states = new ArrayList<>();
        // Only changes are recorded, so repeated posts of the same state do not show up in the
        // sequence asserted below.
        state.getPlayerState().observeForever(s -> {
            if (states.isEmpty() || states.get(states.size() - 1) != s) states.add(s);
        });
        List<PLVMediaPlayerOnSeekStartEvent> seekStarts = new ArrayList<>();
        // A one-slot array lets the lambda count seek completions.
        int[] seekCompletes = {0};
        view.getEventListenerRegistry().getOnSeekStartEvent().observe(seekStarts::add);
        view.getEventListenerRegistry().getOnSeekCompleteEvent().observe(e -> seekCompletes[0]++);
        PLVMediaResource resource = new PLVMediaResource("v1", Collections.singletonList(
                stream(HD, LINE_1, PLVMediaOutputMode.AUDIO_VIDEO, media(6000, 1280, 720))));

        view.setMediaResource(resource);
        view.start();
        waitFor(() -> state.getPlayerState().getValue() == STATE_PLAYING);
        assertEquals(Arrays.asList(STATE_PREPARING, STATE_PREPARED, STATE_PLAYING), states);
        // The video size comes from the width and height written into the file.
        assertEquals(new Rect(0, 0, 1280, 720), state.getVideoSize().getValue());
        idleFor(2000);
        // Progress and duration are posted from another thread, so they are polled rather than
        // read once.
        waitFor(() -> state.getProgressState().getValue() >= 2000 && state.getDurationState().getValue() == 6000);

        view.pause();
        assertEquals(STATE_PAUSED, state.getPlayerState().getValue());
        // Position is read right after pause; 1000 ms of looper time must not move it.
        long pausedAt = view.getCurrentPosition();
        idleFor(1000);
        assertEquals(pausedAt, view.getCurrentPosition());
        view.start();
        assertEquals(STATE_PLAYING, state.getPlayerState().getValue());

        view.seek(4000);
        // Start resumed with no time passing, so the seek starts from the paused position.
        assertEquals(pausedAt, seekStarts.get(0).getFromPosition());
        assertEquals(4000, seekStarts.get(0).getToPosition());
        // Buffering is on from the seek until it completes; 150 ms of looper time is enough for
        // exactly one completion.
        assertEquals(Boolean.TRUE, state.isBuffering().getValue());
        idleFor(150);
        assertEquals(1, seekCompletes[0]);
        assertEquals(Boolean.FALSE, state.isBuffering().getValue());

        view.setSpeed(2f);
        view.setVolume(30);
        assertEquals(2f, state.getSpeed().getValue(), 0f);
        assertEquals(30, (int) state.getVolume().getValue());
        // After the seek to 4000 ms, 2000 ms remain; at speed 2 that is about 1000 ms of looper
        // time, so 1200 ms reaches completion.
        idleFor(1200);
        assertEquals(STATE_COMPLETED, state.getPlayerState().getValue());

        int seen = states.size();
        // Setting the same resource again after completion posts no new state and keeps the
        // position at the 6000 ms end.
        view.setMediaResource(resource);
        idleFor(500);
        assertEquals(seen, states.size());
        assertEquals(6000, view.getCurrentPosition());

        view.destroy();
        assertEquals(STATE_IDLE, state.getPlayerState().getValue());
    }

    @Test
    public void rendersThroughTheViewTypeSetInXml() {
        // Each render type string is paired with the child class it should create; "none" creates
        // no child.
        String[] types = {"texture_view", "surface_view", "none"};
        Class<?>[] children = {TextureView.class, SurfaceView.class, null};
        for (int i = 0; i < types.length; i++) {
            PLVVideoView view = new PLVVideoView(activity, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.plv_video_view_render_type, types[i]).build());
            // The type string labels a failed assert; the superclass is compared because the view
            // creates subclasses of TextureView and SurfaceView.
            assertEquals(types[i], children[i] == null ? 0 : 1, view.getChildCount());
            if (children[i] != null) {
                assertEquals(children[i], view.getChildAt(0).getClass().getSuperclass());
            }
        }
    }

    @Test
    public void aSourceThatCannotBeOpenedGivesError() {
        PLVVideoView view = new PLVVideoView(activity);
        // A path with no file behind it must end in STATE_ERROR once opening fails on the other
        // thread.
        view.setMediaResource(new PLVMediaResource("gone", Collections.singletonList(
                stream(HD, LINE_1, PLVMediaOutputMode.AUDIO_VIDEO, "/nonexistent/media.txt"))));
        view.start();
        waitFor(() -> view.getStateListenerRegistry().getPlayerState().getValue() == STATE_ERROR);
        view.destroy();
    }

    @Test
    public void bitRateRouteAndOutputModeSwitchWhatPlaysAtTheSamePosition() throws Exception {
        PLVVideoView view = new PLVVideoView(activity);
        IPLVMediaPlayerStateListenerRegistry state = view.getStateListenerRegistry();
        // All four files are 60000 ms long, so no switch below runs past the end; only the audio
        // file has zero width and height.
        String sd = media(60000, 640, 360), line2 = media(60000, 1280, 720), audio = media(60000, 0, 0);
        view.setMediaResource(new PLVMediaResource("v2", Arrays.asList(
                stream(HD, LINE_1, PLVMediaOutputMode.AUDIO_VIDEO, media(60000, 1280, 720)),
                stream(SD, LINE_1, PLVMediaOutputMode.AUDIO_VIDEO, sd),
                stream(HD, LINE_2, PLVMediaOutputMode.AUDIO_VIDEO, line2),
                stream(HD, LINE_2, PLVMediaOutputMode.AUDIO_ONLY, audio))));
        view.start();
        waitFor(() -> state.getPlayerState().getValue() == STATE_PLAYING);
        // 3000 ms of play before the switch sets the position each new stream must reach.
        idleFor(3000);

        view.changeBitRate(SD);
        waitFor(() -> state.getPlayerState().getValue() == STATE_PLAYING && view.getCurrentPosition() >= 3000);
        assertEquals(new Rect(0, 0, 640, 360), state.getVideoSize().getValue());
        assertEquals(SD, view.getBusinessListenerRegistry().getCurrentBitRate().getValue());
        // The start trace begins with the url of the stream that was opened, which identifies the
        // SD file.
        assertTrue(view.getStartTraceContent().startsWith("url=" + sd));

        idleFor(1000);
        view.changeRoute(LINE_2);
        waitFor(() -> state.getPlayerState().getValue() == STATE_PLAYING && view.getCurrentPosition() >= 4000);
        assertTrue(view.getStartTraceContent().startsWith("url=" + line2));
        assertEquals(LINE_2, view.getBusinessListenerRegistry().getCurrentRoute().getValue());

        view.changeMediaOutputMode(PLVMediaOutputMode.AUDIO_ONLY);
        waitFor(() -> state.getPlayerState().getValue() == STATE_PLAYING && view.getCurrentPosition() >= 4000);
        assertTrue(view.getStartTraceContent().startsWith("url=" + audio));
        assertEquals(Collections.singletonList(new PLVMediaTrackInfo(PLVMediaTrackInfo.TRACK_TYPE_AUDIO)), view.getTrackInfo());
        view.destroy();
    }
}
