/*
 * Forwards the ijk player's native callbacks into the event registry. On construction it installs
 * one callback per event kind on the ijk player, and each callback posts a typed event whose
 * source is the wrapped core mediaPlayer, not the ijk player. The class also implements the core
 * interface: seek posts a seek-start event, and the two registry getters forward to the wrapped
 * core. Events flow one way, from the ijk player through these callbacks into the registry, where
 * other components observe them.
 */
package net.torlevo.android.player.core.ijk.listener

import android.graphics.Bitmap

import com.easefun.polyv.mediasdk.player.IjkMediaPlayer

import net.torlevo.android.player.core.api.IPLVMediaPlayerCore
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnBufferingEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnCompletedEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnErrorEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnInfoEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnPreparedEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnSeekCompleteEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnSeekStartEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnSeiUpdateEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnVideoSizeChangedEvent
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel

/**
 * Ijk播放器事件监听适配器，仅关心事件的监听
 */
class PLVMediaPlayerIjkEventListenerAdapter(
    private val mediaPlayer: IPLVMediaPlayerCore,
    private val internalMediaPlayer: IjkMediaPlayer,
    private val eventListenerRegistry: PLVMediaPlayerEventListenerRegistry,
) : IPLVMediaPlayerCore {

    init {
        // Binding runs once per instance, so the callbacks are live as soon as the adapter exists.
        bindPlayerListeners(mediaPlayer, internalMediaPlayer, eventListenerRegistry)
    }

    /**
     * 监听事件，回调到事件流中
     */
    private fun bindPlayerListeners(    mediaPlayer:IPLVMediaPlayerCore, player: IjkMediaPlayer, eventListenerRegistry: PLVMediaPlayerEventListenerRegistry) {
        player.setOnPreparedListener { //准备事件
            eventListenerRegistry.onPrepared.post(PLVMediaPlayerOnPreparedEvent(mediaPlayer))
        }
        player.setOnCompletionListener { //完成事件
            eventListenerRegistry.onCompleted.post(PLVMediaPlayerOnCompletedEvent(mediaPlayer))
        }
        // Forwards the raw what and extra codes unchanged. Returning true marks the error as
        // handled, which under the Android MediaPlayer convention stops the completion callback
        // from firing in its place.
        player.setOnErrorListener { _, what, extra -> //失败事件
            eventListenerRegistry.onError.post(PLVMediaPlayerOnErrorEvent(mediaPlayer, what, extra))
            true
        }
        // Every info code is posted, including rendering start and buffering start and end, and
        // true is returned for each one. Filtering by code is left to the observers.
        player.setOnInfoListener { _, what, extra -> //信息事件
            eventListenerRegistry.onInfo.post(PLVMediaPlayerOnInfoEvent(mediaPlayer, what, extra))
            true
        }
        // The buffering percent is passed through as reported, without clamping.
        player.setOnBufferingUpdateListener { _, percent -> //缓冲事件
            eventListenerRegistry.onBuffering.post(PLVMediaPlayerOnBufferingEvent(mediaPlayer, percent))
        }
        // SEI type and payload are passed on as received.
        player.setOnSEIRefreshListener { type, data -> //SEI更新事件
            eventListenerRegistry.onSeiUpdateEvent.post(PLVMediaPlayerOnSeiUpdateEvent(mediaPlayer, type, data))
        }
        player.setOnSeekCompleteListener { //seek完成事件
            eventListenerRegistry.onSeekCompleteEvent.post(PLVMediaPlayerOnSeekCompleteEvent(mediaPlayer))
        }
        // Only width and height reach the event; the last two callback arguments are discarded.
        player.setOnVideoSizeChangedListener { _, width, height, _, _ -> //视频大小更改事件
            eventListenerRegistry.onVideoSizeChangedEvent.post(PLVMediaPlayerOnVideoSizeChangedEvent(mediaPlayer, width, height))
        }
    }

    override fun start() {

    }

    override fun pause() {

    }

    override fun setDataSource(dataSource: PLVMediaDataSource) {

    }

    override fun getCurrentPosition(): Long {
        return 0
    }

    /**
     * Posts a seek-start event whose fromPosition is read from the ijk player at the moment of the
     * call. It holds the pre-seek position only if this runs before the player moves. For example,
     * a call while the player reports 12000, with position 30000, yields fromPosition 12000 and
     * toPosition 30000. The seek-complete event comes later from the ijk callback bound above.
     */
    override fun seek(position: Long) {
        val event = PLVMediaPlayerOnSeekStartEvent(
            player = mediaPlayer,
            fromPosition = internalMediaPlayer.currentPosition,
            toPosition = position
        )
        eventListenerRegistry.onSeekStartEvent.post(event)
    }

    override fun setSpeed(speed: Float) {

    }

    override fun setVolume(volume: Int) {

    }

    override fun setLoopCount(loopCount: Int) {

    }

    override fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {

    }

    override fun screenShot(): Bitmap? {

        return null
    }

    override fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {

    }

    override fun getTrackInfo(): List<PLVMediaTrackInfo> {

        return emptyList()
    }

    override fun destroy() {

    }

    override fun getStartTraceContent(): String? {

        return null
    }

    override fun setPlayerOption(options: List<PLVMediaPlayerOption>) {

    }

    /**
     * Returns the wrapped core's registry rather than the constructor parameter, so callers see
     * whatever registry that core exposes.
     */
    override fun getEventListenerRegistry(): IPLVMediaPlayerEventListenerRegistry {
        return mediaPlayer.eventListenerRegistry
    }

    override fun getStateListenerRegistry(): IPLVMediaPlayerStateListenerRegistry {
        return mediaPlayer.stateListenerRegistry
    }

    override fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {

    }

    override fun getTrafficStatisticByteCount(): Long {

        return 0
    }


    override fun identifier(): String {
        return ""
    }

}
