/*
 * Turns player events into observable state. Observers registered at construction map prepared,
 * info, completion, error, buffering and video-size events onto player state, playing state, the
 * buffering flag, buffer percent and video size in the state registry. A coroutine polls the ijk
 * player for position and duration every 500 ms. The control methods do not drive playback; they
 * only record the state their call implies. destroy resets that state and cancels the polling
 * scope, after which this instance cannot restart polling.
 */
package net.torlevo.android.player.core.ijk.listener

import android.graphics.Bitmap
import android.graphics.Rect

import com.easefun.polyv.mediasdk.player.IMediaPlayer
import com.easefun.polyv.mediasdk.player.IjkMediaPlayer
import com.plv.foundationsdk.component.livedata.PLVLiveDataExt.setOrPostValue
import com.plv.foundationsdk.utils.PLVSugarUtil

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import net.torlevo.android.player.core.api.IPLVMediaPlayerCore
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerPlayingState
import net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel

/**
 * Ijk播放器状态监听适配器，仅关心状态的监听
 */
class PLVMediaPlayerIjkStateListenerAdapter(
    private val internalPlayer: IjkMediaPlayer,
    private val eventListenerRegistry: PLVMediaPlayerEventListenerRegistry,
    private val stateListenerRegistry: PLVMediaPlayerStateListenerRegistry,
) : IPLVMediaPlayerCore {
    /**
     * A SupervisorJob keeps one failed child from cancelling the scope, and the handler prints any
     * uncaught exception. Once the scope is cancelled in destroy, it runs nothing new.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    })

    /**
     * All observers and the polling loop start in the constructor, so progress and duration are
     * sampled even before any data source is set.
     */
    init {
        observePlayerEvents() // 监听事件
        observeMediaProgress() // 监听进度
        observeBuffering() // 监听缓冲
        observeVideoSize() // 监听视频大小
    }

    /**
     * 监听缓冲
     */
    private fun observeBuffering() {
        // Null events are skipped; otherwise the percent is stored as reported.
        eventListenerRegistry.onBuffering.observe(PLVSugarUtil.Consumer {
            it?.let {
                stateListenerRegistry.bufferPercent.setOrPostValue(it.percent) // 更新缓冲百分比
            }
        })
    }

    /**
     * 监听播放器事件
     */
    private fun observePlayerEvents() {
        eventListenerRegistry.onPrepared.observe(PLVSugarUtil.Consumer {
            it?.let {
                stateListenerRegistry.playerState.setOrPostValue(PLVMediaPlayerState.STATE_PREPARED) // 更新当前播放器状态
            }
        })

        eventListenerRegistry.onInfo.observe(PLVSugarUtil.Consumer {
            it?.let {
                // Either video or audio rendering start moves the state to PLAYING, so an
                // audio-only source also reaches the playing state. Other info codes leave both
                // values unchanged.
                if (it.what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || it.what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                    stateListenerRegistry.playingState.setOrPostValue(PLVMediaPlayerPlayingState.PLAYING) // 更新当前播放状态
                    stateListenerRegistry.playerState.setOrPostValue(PLVMediaPlayerState.STATE_PLAYING) // 更新当前播放器状态
                }

                // The buffering flag follows only the start and end info codes. It is independent
                // of the percent stored by observeBuffering.
                if (it.what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    stateListenerRegistry.isBuffering.setOrPostValue(true) // 更新是否正在缓冲状态
                }

                if (it.what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    stateListenerRegistry.isBuffering.setOrPostValue(false) // 更新是否正在缓冲状态
                }
            }
        })

        // Completion reuses PAUSING for the playing state and records COMPLETED as the player
        // state.
        eventListenerRegistry.onCompleted.observe(PLVSugarUtil.Consumer {
            if (it != null) {
                stateListenerRegistry.playingState.setOrPostValue(PLVMediaPlayerPlayingState.PAUSING)
                stateListenerRegistry.playerState.setOrPostValue(PLVMediaPlayerState.STATE_COMPLETED) // 更新当前播放器状态
            }
        })

        // An error is treated like completion for the playing state but records STATE_ERROR; the
        // what and extra codes are not kept here.
        eventListenerRegistry.onError.observe(PLVSugarUtil.Consumer {
            if (it != null) {
                stateListenerRegistry.playingState.setOrPostValue(PLVMediaPlayerPlayingState.PAUSING)
                stateListenerRegistry.playerState.setOrPostValue(PLVMediaPlayerState.STATE_ERROR) // 更新当前播放器状态
            }
        })
    }

    /**
     * 监听播放进度
     */
    private fun observeMediaProgress() {

        scope.launch {
            // Each pass writes both values even when they have not changed, so observers get about
            // two updates per second. For example, 10 seconds of playback gives about 20 progress
            // updates. Because delay is cancellable, scope.cancel in destroy ends the loop at its
            // next wait.
            while (isActive) {
                stateListenerRegistry.progressState.setOrPostValue(internalPlayer.currentPosition) // 更新当前播放进度
                stateListenerRegistry.durationState.setOrPostValue(internalPlayer.duration) // 更新当前播放时长
                delay(500)
            }
        }
    }

    /**
     * 监听视频大小
     */
    private fun observeVideoSize() {
        eventListenerRegistry.onVideoSizeChangedEvent.observe(PLVSugarUtil.Consumer {
            it?.let {
                stateListenerRegistry.videoSize.setOrPostValue(Rect(0, 0, it.width, it.height)) // 更新当前视频大小
            }
        })
    }

    /**
     * Records PLAYING as soon as start is called; the rendering-start info event later writes the
     * same two values again.
     */
    override fun start() {
        stateListenerRegistry.playingState.setOrPostValue(PLVMediaPlayerPlayingState.PLAYING) // 更新当前播放状态
        stateListenerRegistry.playerState.setOrPostValue(PLVMediaPlayerState.STATE_PLAYING) // 更新当前播放器状态
    }

    override fun pause() {
        stateListenerRegistry.playingState.setOrPostValue(PLVMediaPlayerPlayingState.PAUSING) // 更新当前播放状态
        stateListenerRegistry.playerState.setOrPostValue(PLVMediaPlayerState.STATE_PAUSED) // 更新当前播放器状态
    }

    /**
     * Resets playing, player and buffering state, then cancels the scope, which also ends the
     * progress loop. Progress and duration keep their last sampled values.
     */
    override fun destroy() {
        stateListenerRegistry.playingState.setOrPostValue(PLVMediaPlayerPlayingState.PAUSING) // 更新当前播放状态
        stateListenerRegistry.playerState.setOrPostValue(PLVMediaPlayerState.STATE_IDLE) // 更新当前播放器状态
        stateListenerRegistry.isBuffering.setOrPostValue(false) // 更新是否正在缓冲状态
        scope.cancel("destroy") // 销毁协程
    }

    override fun setDataSource(dataSource: PLVMediaDataSource) {
        // Only marks PREPARING; the prepared event observed above later moves the state to
        // STATE_PREPARED.
        stateListenerRegistry.playerState.setOrPostValue(PLVMediaPlayerState.STATE_PREPARING) // 更新当前播放器状态
    }

    /**
     * Returns a fixed name, the same for every instance.
     */
    override fun identifier(): String {
        return "PLVMediaPlayerCoreIjkImpl"
    }

    override fun getCurrentPosition(): Long {
        return 0
    }

    override fun seek(position: Long) {

    }

    /**
     * The speed is stored as given, with no range check.
     */
    override fun setSpeed(speed: Float) {
        stateListenerRegistry.speed.setOrPostValue(speed) // 更新当前播放倍速
    }

    /**
     * Volume is stored as given, without clamping.
     */
    override fun setVolume(volume: Int) {
        stateListenerRegistry.volume.setOrPostValue(volume) // 更新当前音量
    }

    override fun setLoopCount(loopCount: Int) {

    }

    override fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {

    }

    override fun screenShot(): Bitmap? {

        return null
    }

    /**
     * The aspect ratio is only recorded for observers; nothing is applied to a render view here.
     */
    override fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {
        stateListenerRegistry.aspectRatio.setOrPostValue(aspectRatio) // 更新当前比例
    }

    override fun getTrackInfo(): List<PLVMediaTrackInfo> {

        return emptyList()
    }

    override fun getStartTraceContent(): String? {

        return null
    }

    override fun setPlayerOption(options: List<PLVMediaPlayerOption>) {

    }

    /**
     * Both getters return the registries passed to the constructor.
     */
    override fun getEventListenerRegistry(): IPLVMediaPlayerEventListenerRegistry {
        return eventListenerRegistry
    }

    override fun getStateListenerRegistry(): IPLVMediaPlayerStateListenerRegistry {
        return stateListenerRegistry
    }

    override fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {

    }

    override fun getTrafficStatisticByteCount(): Long {

        return 0
    }
}
