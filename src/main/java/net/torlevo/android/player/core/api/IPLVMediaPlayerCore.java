/*
 * Contract a player core fulfils. Callers hand it a data source, then start, pause, seek, or
 * change speed, volume, loop count, log level and aspect ratio, and finish with destroy. Outcomes
 * come back through the two registries it exposes: one-off events on the event registry and
 * current values on the state registry. A render view supplies the surface frames are drawn on.
 * The Ijk implementation accepts a start before the source is prepared and holds it until
 * preparation ends.
 */
package net.torlevo.android.player.core.api;

import android.graphics.Bitmap;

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
 * <p> 播放器内核：解码器之上的一层，事件与状态经两个注册表发出 </p>
 */
public interface IPLVMediaPlayerCore {

    void start();

    void pause();

    void setDataSource(PLVMediaDataSource dataSource);

    long getCurrentPosition();

    void seek(long position);

    void setSpeed(float speed);

    void setVolume(int volume);

    void setLoopCount(int loopCount);

    void setLogLevel(PLVMediaPlayerLogLevel logLevel);

    Bitmap screenShot();

    void setAspectRatio(PLVMediaPlayerAspectRatio aspectRatio);

    List<PLVMediaTrackInfo> getTrackInfo();

    void destroy();

    /**
     * Start-up steps with the time elapsed since setDataSource, which the Ijk core writes as
     * url=...;step=+Nms entries.
     */
    String getStartTraceContent();

    void setPlayerOption(List<PLVMediaPlayerOption> options);

    IPLVMediaPlayerEventListenerRegistry getEventListenerRegistry();

    IPLVMediaPlayerStateListenerRegistry getStateListenerRegistry();

    void setRenderView(IPLVMediaPlayerRenderView renderView);

    long getTrafficStatisticByteCount();

    String identifier();
}
