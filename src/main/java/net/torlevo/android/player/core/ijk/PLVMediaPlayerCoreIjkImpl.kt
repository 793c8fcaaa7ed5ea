/*
 * Implements the player core on an IjkMediaPlayer decoder. Most control calls go to the decoder
 * and are mirrored to a state adapter and an event adapter, which share the core's registries. The
 * core also observes its own event registry to track preparation, replay a start made too early
 * and build a start-up trace. setDataSource resets everything and begins asynchronous preparation,
 * so start reaches the decoder only after the prepared event. destroy detaches the render view and
 * releases the decoder and both adapters.
 */
package net.torlevo.android.player.core.ijk

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.TextureView

import com.easefun.polyv.mediasdk.player.IMediaPlayer
import com.easefun.polyv.mediasdk.player.IjkMediaPlayer
import com.plv.foundationsdk.utils.PLVSugarUtil

import net.torlevo.android.player.core.api.IPLVMediaPlayerCore
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel
import net.torlevo.android.player.core.ijk.listener.PLVMediaPlayerIjkEventListenerAdapter
import net.torlevo.android.player.core.ijk.listener.PLVMediaPlayerIjkStateListenerAdapter

/**
 * <p> Ijk播放器内核：IjkMediaPlayer 加上事件适配器与状态适配器 </p>
 */
class PLVMediaPlayerCoreIjkImpl : IPLVMediaPlayerCore {

    /**
     * Fields initialise in order, so both adapters exist before the init block below adds the
     * core's own observers.
     */
    private val ijkMediaPlayer = IjkMediaPlayer()
    private val eventListenerRegistry = PLVMediaPlayerEventListenerRegistry()
    private val stateListenerRegistry = PLVMediaPlayerStateListenerRegistry()
    private val eventAdapter = PLVMediaPlayerIjkEventListenerAdapter(this, ijkMediaPlayer, eventListenerRegistry)
    private val stateAdapter = PLVMediaPlayerIjkStateListenerAdapter(ijkMediaPlayer, eventListenerRegistry, stateListenerRegistry)

    private var renderView: IPLVMediaPlayerRenderView? = null
    /**
     * prepared is true from the prepared event until the next setDataSource or destroy.
     * startOnPrepared marks a start requested while prepared is false.
     */
    private var prepared = false
    private var startOnPrepared = false
    /**
     * The trace text and its zero point; setDataSource resets both.
     */
    private val startTrace = StringBuilder()
    private var traceStartTime = 0L

    /**
     * Registered after the adapters, so the state is PREPARED before a start waiting for it runs.
     */
    init {
        eventListenerRegistry.onPrepared.observe(PLVSugarUtil.Consumer {
            prepared = true
            trace("prepared")
            // The flag is cleared first. start then sees prepared as true and goes straight to the
            // decoder instead of waiting again.
            if (startOnPrepared) {
                startOnPrepared = false
                start()
            }
        })
        eventListenerRegistry.onInfo.observe(PLVSugarUtil.Consumer {
            // Either rendering-start code adds first_frame, so a source with both video and audio
            // can log it twice.
            if (it.what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || it.what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                trace("first_frame")
            }
        })
        eventListenerRegistry.onError.observe(PLVSugarUtil.Consumer {
            trace("error=" + it.extra)
        })
    }

    private fun trace(step: String) {
        // Example: with traceStartTime 1000 and elapsedRealtime 1250, this appends
        // ";prepared=+250ms" after the url entry.
        startTrace.append(';').append(step).append("=+").append(SystemClock.elapsedRealtime() - traceStartTime).append("ms")
    }

    /**
     * Before the source is prepared the start waits for it.
     */
    override fun start() {
        if (!prepared) {
            startOnPrepared = true
            return
        }
        // The decoder goes first, then the state adapter, then the event adapter; pause follows
        // the same order.
        ijkMediaPlayer.start()
        stateAdapter.start()
        eventAdapter.start()
    }

    override fun pause() {
        // Clearing the flag before the prepared check lets a pause cancel a start still waiting
        // for preparation.
        startOnPrepared = false
        if (!prepared) {
            return
        }
        ijkMediaPlayer.pause()
        stateAdapter.pause()
        eventAdapter.pause()
    }

    override fun setDataSource(dataSource: PLVMediaDataSource) {
        // Both flags reset, so a start left waiting on the previous source does not fire for this
        // one.
        prepared = false
        startOnPrepared = false
        ijkMediaPlayer.reset()
        ijkMediaPlayer.setDataSource(dataSource.url)
        // The clock restarts and the trace clears before preparation begins, so every step is
        // timed from this call.
        traceStartTime = SystemClock.elapsedRealtime()
        startTrace.setLength(0)
        startTrace.append("url=").append(dataSource.url)
        stateAdapter.setDataSource(dataSource)
        eventAdapter.setDataSource(dataSource)
        // Preparation starts last, once both adapters know the new source.
        ijkMediaPlayer.prepareAsync()
    }

    override fun getCurrentPosition(): Long {
        return ijkMediaPlayer.currentPosition
    }

    /**
     * The seek start is announced before the decoder moves, so it carries the old position.
     */
    override fun seek(position: Long) {
        eventAdapter.seek(position)
        stateAdapter.seek(position)
        ijkMediaPlayer.seekTo(position)
    }

    override fun setSpeed(speed: Float) {
        ijkMediaPlayer.setSpeed(speed)
        stateAdapter.setSpeed(speed)
    }

    /**
     * [volume] is 0..100.
     */
    override fun setVolume(volume: Int) {
        // Scales to the decoder's 0..1 gain on both channels; 50 gives 0.5f left and right.
        ijkMediaPlayer.setVolume(volume / 100f, volume / 100f)
        stateAdapter.setVolume(volume)
    }

    override fun setLoopCount(loopCount: Int) {
        ijkMediaPlayer.setLoopCount(loopCount)
    }

    override fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {
        // Passes on the enum's android.util.Log priority; for example, WARN sends 5.
        ijkMediaPlayer.setLogLevel(logLevel.priority)
    }

    /**
     * Only a TextureView can hand back its picture; other render views give null.
     */
    override fun screenShot(): Bitmap? {
        return (renderView?.asView() as? TextureView)?.bitmap
    }

    override fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {
        stateAdapter.setAspectRatio(aspectRatio)
    }

    override fun getTrackInfo(): List<PLVMediaTrackInfo> {
        // Each decoder track type becomes one entry, and any type other than video is listed as
        // TRACK_TYPE_AUDIO.
        return ijkMediaPlayer.trackTypes.map {
            PLVMediaTrackInfo(if (it == IMediaPlayer.MEDIA_TRACK_TYPE_VIDEO) PLVMediaTrackInfo.TRACK_TYPE_VIDEO else PLVMediaTrackInfo.TRACK_TYPE_AUDIO)
        }
    }

    override fun destroy() {
        // The surface listener goes first, so later surface changes no longer call setSurface on
        // the decoder released below.
        renderView?.setSurfaceListener(null)
        renderView = null
        prepared = false
        startOnPrepared = false
        ijkMediaPlayer.release()
        stateAdapter.destroy()
        eventAdapter.destroy()
    }

    override fun getStartTraceContent(): String {
        return startTrace.toString()
    }

    override fun setPlayerOption(options: List<PLVMediaPlayerOption>) {
        // Options reach the decoder one at a time, in list order.
        options.forEach { ijkMediaPlayer.setOption(it.key, it.value) }
    }

    override fun getEventListenerRegistry(): IPLVMediaPlayerEventListenerRegistry {
        return eventListenerRegistry
    }

    override fun getStateListenerRegistry(): IPLVMediaPlayerStateListenerRegistry {
        return stateListenerRegistry
    }

    override fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {
        // The old view stops supplying surfaces and the decoder drops its current one. The new
        // view's listener then supplies its surface, at once if the view already has one. A null
        // view leaves the decoder without a surface.
        this.renderView?.setSurfaceListener(null)
        this.renderView = renderView
        ijkMediaPlayer.setSurface(null)
        renderView?.setSurfaceListener { ijkMediaPlayer.setSurface(it) }
    }

    override fun getTrafficStatisticByteCount(): Long {
        return ijkMediaPlayer.trafficStatisticByteCount
    }

    override fun identifier(): String {
        return stateAdapter.identifier()
    }
}
