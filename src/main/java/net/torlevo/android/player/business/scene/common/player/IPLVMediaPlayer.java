/*
 * Declares the business-level player that the delegate holds and the pool hands out. It adds
 * setMediaResource, which takes a whole resource of streams, and setAutoContinue, which resumes a
 * media where it was left, to the core-style playback controls.
 */
package net.torlevo.android.player.business.scene.common.player;

import android.graphics.Bitmap;

import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource;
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
 * <p> 业务层播放器：播放一个媒体资源 </p>
 */
public interface IPLVMediaPlayer {

    void destroy();

    long getCurrentPosition();

    IPLVMediaPlayerEventListenerRegistry getEventListenerRegistry();

    IPLVMediaPlayerStateListenerRegistry getStateListenerRegistry();

    List<PLVMediaTrackInfo> getTrackInfo();

    long getTrafficStatisticByteCount();

    void pause();

    /**
     * In PLVBusinessMediaPlayer, this reloads the current data source without a seek and starts
     * it.
     */
    void restart();

    Bitmap screenShot();

    void seek(long position);

    void setAspectRatio(PLVMediaPlayerAspectRatio aspectRatio);

    /**
     * When on, a later setMediaResource resumes from the position that was saved when a player for
     * the same media id was destroyed.
     */
    void setAutoContinue(boolean autoContinue);

    void setDataSource(PLVMediaDataSource dataSource);

    void setLogLevel(PLVMediaPlayerLogLevel logLevel);

    void setLoopCount(int loopCount);

    /**
     * A resource equal to the current one changes nothing; a new one loads its first stream and
     * waits for start.
     */
    void setMediaResource(PLVMediaResource mediaResource);

    void setPlayerOption(List<PLVMediaPlayerOption> options);

    void setRenderView(IPLVMediaPlayerRenderView renderView);

    void setSpeed(float speed);

    void setVolume(int volume);

    void start();
}
