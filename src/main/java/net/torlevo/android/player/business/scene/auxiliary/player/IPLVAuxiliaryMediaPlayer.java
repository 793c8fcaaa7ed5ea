/*
 * Declares a player that shows one advert before the main content. It offers the usual playback
 * controls alongside skip, an image render view, the binding handler and an advert listener
 * registry.
 */
package net.torlevo.android.player.business.scene.auxiliary.player;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.torlevo.android.player.business.scene.auxiliary.listener.IPLVAuxiliaryMediaPlayerListenerRegistry;
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerEventListenerRegistry;
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry;
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo;
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption;
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView;
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio;
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource;
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel;

import java.util.List;

/**
 * <p> 辅助播放器：播放广告（视频或图片） </p>
 */
public interface IPLVAuxiliaryMediaPlayer {

    void destroy();

    IPLVAuxiliaryMediaPlayerListenerRegistry getAuxiliaryListenerRegistry();

    /**
     * The business player calls playBefore on this handler from its start, so its content begins
     * only in the handler's callback.
     */
    IPLVAuxiliaryMediaPlayerBindingHandler getBindingHandler();

    long getCurrentPosition();

    IPLVMediaPlayerEventListenerRegistry getEventListenerRegistry();

    String getStartTraceContent();

    IPLVMediaPlayerStateListenerRegistry getStateListenerRegistry();

    List<PLVMediaTrackInfo> getTrackInfo();

    long getTrafficStatisticByteCount();

    String identifier();

    void pause();

    Bitmap screenShot();

    void seek(long position);

    void setAspectRatio(PLVMediaPlayerAspectRatio aspectRatio);

    void setDataSource(PLVMediaDataSource dataSource);

    void setLogLevel(PLVMediaPlayerLogLevel logLevel);

    void setLoopCount(int loopCount);

    void setPlayerOption(List<PLVMediaPlayerOption> options);

    /**
     * PLVAuxiliaryMediaPlayer reads this view only at an advert's first start, so set it
     * beforehand; without a view, no image is drawn.
     */
    void setRenderImageView(ImageView renderImageView);

    void setRenderView(IPLVMediaPlayerRenderView renderView);

    void setSpeed(float speed);

    void setVolume(int volume);

    /**
     * Ends a showing advert at once, which runs the waiting binding callback; does nothing when no
     * advert is showing.
     */
    void skip();

    void start();
}
