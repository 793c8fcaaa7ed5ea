/*
 * Checks the advert view, which holds a TextureView as child 0 for video and an ImageView as child
 * 1 for images, both alone and bound to a main video view. Image sources show in the image child
 * until skip clears and hides it, and video sources play with the image child hidden. When bound,
 * the main view prepares but stays at position 0 until the advert completes or is skipped, and
 * only then plays.
 */
package net.torlevo.android.player.sdk;

import static net.torlevo.android.player.PlayerTestMedia.HD;
import static net.torlevo.android.player.PlayerTestMedia.LINE_1;
import static net.torlevo.android.player.PlayerTestMedia.idleFor;
import static net.torlevo.android.player.PlayerTestMedia.media;
import static net.torlevo.android.player.PlayerTestMedia.stream;
import static net.torlevo.android.player.PlayerTestMedia.waitFor;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_COMPLETED;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PLAYING;
import static net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState.STATE_PREPARED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode;
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource;
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PLVAuxiliaryVideoViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsImageAdvertsInTheImageViewAndVideoAdvertsInTheTextureView() throws Exception {
        // Writes a real 8 by 8 PNG so the image child has something to decode.
        File png = File.createTempFile("advert", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PLVAuxiliaryVideoView advert = new PLVAuxiliaryVideoView(activity);
        // The true argument routes the source to the image child; the last test passes a text
        // media file with it and still gets the image child shown.
        advert.setDataSource(new PLVMediaDataSource(png.getPath(), true));
        advert.start();
        assertTrue(advert.getChildAt(0) instanceof TextureView);
        ImageView image = (ImageView) advert.getChildAt(1);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The drawable is set after start returns, so it is polled through the looper.
        waitFor(() -> image.getDrawable() != null);
        // Skip both drops the drawable and hides the image child.
        advert.skip();
        assertNull(image.getDrawable());
        assertEquals(View.GONE, image.getVisibility());

        // The same view is reused for a 3000 ms video file, and the image child stays hidden.
        advert.setDataSource(new PLVMediaDataSource(media(3000, 640, 360)));
        advert.start();
        assertEquals(View.GONE, ((ImageView) advert.getChildAt(1)).getVisibility());
        waitFor(() -> advert.getStateListenerRegistry().getPlayerState().getValue() == STATE_PLAYING);
        // One second of looper time must yield at least 1000 ms of advert position.
        idleFor(1000);
        assertTrue(advert.getCurrentPosition() >= 1000);
        advert.destroy();
    }

    @Test
    public void aBoundAdvertPlaysBeforeTheMainContent() throws Exception {
        PLVAuxiliaryVideoView advert = new PLVAuxiliaryVideoView(activity);
        advert.setDataSource(new PLVMediaDataSource(media(2000, 640, 360)));
        PLVVideoView video = new PLVVideoView(activity);
        video.bindAuxiliaryPlayer(advert);
        video.setMediaResource(new PLVMediaResource("v3", Collections.singletonList(
                stream(HD, LINE_1, PLVMediaOutputMode.AUDIO_VIDEO, media(10000, 1280, 720)))));
        video.start();
        waitFor(() -> advert.getStateListenerRegistry().getPlayerState().getValue() == STATE_PLAYING
                && video.getStateListenerRegistry().getPlayerState().getValue() == STATE_PREPARED);
        // From the wait, 1500 ms of looper time leaves the 2000 ms advert unfinished, so the main
        // view stays PREPARED at position 0.
        idleFor(1500);
        assertEquals(STATE_PREPARED, video.getStateListenerRegistry().getPlayerState().getValue());
        assertEquals(0, video.getCurrentPosition());

        // 700 ms more makes 2200 ms, past the advert's 2000 ms, so the advert completes and the
        // main view starts playing.
        idleFor(700);
        assertEquals(STATE_COMPLETED, advert.getStateListenerRegistry().getPlayerState().getValue());
        assertEquals(STATE_PLAYING, video.getStateListenerRegistry().getPlayerState().getValue());
        video.destroy();
        advert.destroy();
    }

    @Test
    public void skippingABoundAdvertStartsTheMainContent() throws Exception {
        PLVAuxiliaryVideoView advert = new PLVAuxiliaryVideoView(activity);
        advert.setDataSource(new PLVMediaDataSource(media(1000, 0, 0), true, 5000));
        PLVVideoView video = new PLVVideoView(activity);
        video.bindAuxiliaryPlayer(advert);
        video.setMediaResource(new PLVMediaResource("v4", Collections.singletonList(
                stream(HD, LINE_1, PLVMediaOutputMode.AUDIO_VIDEO, media(10000, 1280, 720)))));
        video.start();
        waitFor(() -> video.getStateListenerRegistry().getPlayerState().getValue() == STATE_PREPARED);
        assertEquals(View.VISIBLE, advert.getChildAt(1).getVisibility());
        // Skipping starts the main view at once: PLAYING is asserted right after, with no looper
        // wait.
        advert.skip();
        assertEquals(STATE_PLAYING, video.getStateListenerRegistry().getPlayerState().getValue());
        video.destroy();
        advert.destroy();
    }
}
