/*
 * Plays one media resource on its own Ijk core and switches among the resource's streams while
 * keeping the play position. startWanted records whether the caller wants playback, so a stream
 * switch or an advert's end starts the core only while it is set. seekOnPrepared holds a position
 * that is applied once the core reports it is prepared. On destroy, the position is saved to a map
 * shared by all instances, and with auto continue on it is reused for the same media id.
 */
package net.torlevo.android.player.business.scene.common.player

import android.graphics.Bitmap

import com.plv.foundationsdk.component.livedata.PLVLiveDataExt.setOrPostValue
import com.plv.foundationsdk.utils.PLVSugarUtil

import net.torlevo.android.player.business.scene.auxiliary.player.IPLVAuxiliaryMediaPlayer
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.player.listener.PLVMediaPlayerBusinessListenerRegistry
import net.torlevo.android.player.core.api.IPLVMediaPlayerCore
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel
import net.torlevo.android.player.core.ijk.PLVMediaPlayerCoreIjkImpl

/**
 * <p> 业务播放器：在 Ijk 内核上播放一个媒体资源，切换码率、线路与输出模式，先播绑定的广告 </p>
 */
class PLVBusinessMediaPlayer : IPLVMediaPlayer {

    private val core: IPLVMediaPlayerCore = PLVMediaPlayerCoreIjkImpl()

    val businessListenerRegistry = PLVMediaPlayerBusinessListenerRegistry()

    /**
     * PLVMediaPlayerPool compares this to decide whether the player can be reused;
     * setMediaResource sets it and setDataSource clears it.
     */
    var mediaResource: PLVMediaResource? = null
        private set

    private var stream: PLVMediaResource.Stream? = null
    private var dataSource: PLVMediaDataSource? = null
    private var auxiliaryPlayer: IPLVAuxiliaryMediaPlayer? = null
    /**
     * Reset for each new resource, so the bound advert plays at most once per resource, on the
     * first start.
     */
    private var advertPlayed = false
    private var autoContinue = false
    /**
     * True after start or restart; pause, completion, destroy and any new resource or data source
     * clear it.
     */
    private var startWanted = false
    /**
     * Target in ms for the next prepare, or -1 for none; it is kept until prepared so a second
     * switch during preparation can reuse it.
     */
    private var seekOnPrepared = -1L

    init {
        core.eventListenerRegistry.onPrepared.observe(PLVSugarUtil.Consumer {
            // Read and reset before seeking, so a later prepare does not seek again; 0 or -1 plays
            // from the start.
            val position = seekOnPrepared
            seekOnPrepared = -1
            if (position > 0) {
                core.seek(position)
            }
        })
        core.eventListenerRegistry.onCompleted.observe(PLVSugarUtil.Consumer {
            // A played-out media drops its saved position, so auto continue starts it from the
            // beginning next time.
            startWanted = false
            mediaResource?.let { lastPositions.remove(it.mediaId) }
        })
    }

    fun bindAuxiliaryPlayer(auxiliaryPlayer: IPLVAuxiliaryMediaPlayer) {
        this.auxiliaryPlayer = auxiliaryPlayer
    }

    fun changeBitRate(bitRate: PLVMediaBitRate) {
        switchStream { it.bitRate == bitRate }
    }

    fun changeRoute(route: PLVMediaRoute) {
        switchStream { it.route == route }
    }

    fun changeMediaOutputMode(outputMode: PLVMediaOutputMode) {
        switchStream { it.outputMode == outputMode }
    }

    /**
     * Of the streams that [match], the one sharing most with the current stream plays next, from the
     * current position, started if playback was wanted. No matching stream: nothing changes.
     */
    private fun switchStream(match: (PLVMediaResource.Stream) -> Boolean) {
        // With no current stream, either nothing is loaded or a bare data source is loaded, and
        // switching does nothing.
        val current = stream ?: return
        // Each candidate scores one point per field shared with the current stream, and
        // maxByOrNull keeps the first of equal scores. Example: current (720p, route A,
        // audio-video), changeRoute(B) over (1080p, B, AV) and (720p, B, AV) scores 1 and 2, so
        // 720p on B plays.
        val next = mediaResource?.streams?.filter(match)?.maxByOrNull {
            (if (it.bitRate == current.bitRate) 1 else 0) + (if (it.route == current.route) 1 else 0) + (if (it.outputMode == current.outputMode) 1 else 0)
        } ?: return
        // Asking for what already plays returns here without reloading.
        if (next == current) {
            return
        }
        // A target not yet applied because the current stream is still preparing is carried over
        // in place of the core's position.
        val position = if (seekOnPrepared >= 0) seekOnPrepared else core.currentPosition
        playStream(next, position)
    }

    private fun playStream(stream: PLVMediaResource.Stream, position: Long) {
        this.stream = stream
        // The business states change before the source loads, so observers see the new choice as
        // soon as the switch begins.
        businessListenerRegistry.currentBitRate.setOrPostValue(stream.bitRate)
        businessListenerRegistry.currentRoute.setOrPostValue(stream.route)
        businessListenerRegistry.currentOutputMode.setOrPostValue(stream.outputMode)
        playDataSource(stream.dataSource, position)
    }

    private fun playDataSource(dataSource: PLVMediaDataSource, position: Long) {
        this.dataSource = dataSource
        seekOnPrepared = position
        core.setDataSource(dataSource)
        // A new source alone does not play; the core starts only if playback was wanted, so a
        // paused player stays paused after a switch.
        if (startWanted) {
            core.start()
        }
    }

    /**
     * The same resource again changes nothing; a new one plays its first stream, from where it was
     * left when auto continue is on.
     */
    override fun setMediaResource(mediaResource: PLVMediaResource) {
        if (mediaResource == this.mediaResource) {
            return
        }
        this.mediaResource = mediaResource
        // A new resource waits for start and shows its advert again.
        advertPlayed = false
        startWanted = false
        // A resource with no streams is stored, but nothing is loaded.
        val first = mediaResource.streams.firstOrNull() ?: return
        // Example: with auto continue on and 42000 saved for this id, the first stream prepares
        // and then seeks to 42000; otherwise -1 means no seek.
        playStream(first, if (autoContinue) lastPositions[mediaResource.mediaId] ?: -1 else -1)
    }

    override fun setDataSource(dataSource: PLVMediaDataSource) {
        // A bare data source has no resource, so the stream-switching methods do nothing until the
        // next setMediaResource.
        mediaResource = null
        stream = null
        startWanted = false
        playDataSource(dataSource, -1)
    }

    /**
     * A bound advert not yet shown for this resource plays first; the content starts after it.
     */
    override fun start() {
        // Set before the advert so its callback can check it; a pause during the advert clears it
        // and keeps the content from starting.
        startWanted = true
        val auxiliaryPlayer = auxiliaryPlayer
        if (auxiliaryPlayer != null && !advertPlayed) {
            // Marked before playBefore, which runs the callback at once when the advert player has
            // no data source, starting the content immediately.
            advertPlayed = true
            auxiliaryPlayer.bindingHandler.playBefore {
                if (startWanted) {
                    core.start()
                }
            }
            return
        }
        core.start()
    }

    override fun pause() {
        startWanted = false
        core.pause()
    }

    override fun restart() {
        val dataSource = dataSource ?: return
        startWanted = true
        playDataSource(dataSource, -1)
    }

    override fun seek(position: Long) {
        core.seek(position)
    }

    override fun setAutoContinue(autoContinue: Boolean) {
        this.autoContinue = autoContinue
    }

    override fun destroy() {
        // The position is read before the core is destroyed and saved only when above 0. Example:
        // destroyed at 42000 ms stores 42000 for this media id, while at 0 an earlier entry stays.
        val position = core.currentPosition
        mediaResource?.let { if (position > 0) lastPositions[it.mediaId] = position }
        startWanted = false
        core.destroy()
    }

    override fun getCurrentPosition(): Long {
        return core.currentPosition
    }

    override fun getEventListenerRegistry(): IPLVMediaPlayerEventListenerRegistry {
        return core.eventListenerRegistry
    }

    override fun getStateListenerRegistry(): IPLVMediaPlayerStateListenerRegistry {
        return core.stateListenerRegistry
    }

    override fun getTrackInfo(): List<PLVMediaTrackInfo> {
        return core.trackInfo
    }

    override fun getTrafficStatisticByteCount(): Long {
        return core.trafficStatisticByteCount
    }

    fun getStartTraceContent(): String {
        return core.startTraceContent ?: ""
    }

    fun identifier(): String {
        return core.identifier()
    }

    override fun screenShot(): Bitmap? {
        return core.screenShot()
    }

    override fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {
        core.setAspectRatio(aspectRatio)
    }

    override fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {
        core.setLogLevel(logLevel)
    }

    override fun setLoopCount(loopCount: Int) {
        core.setLoopCount(loopCount)
    }

    override fun setPlayerOption(options: List<PLVMediaPlayerOption>) {
        core.setPlayerOption(options)
    }

    override fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {
        core.setRenderView(renderView)
    }

    override fun setSpeed(speed: Float) {
        core.setSpeed(speed)
    }

    override fun setVolume(volume: Int) {
        core.setVolume(volume)
    }

    /**
     * Because the map lives in the companion object, every instance shares it, so a player the
     * pool creates for a media id finds the position an earlier one saved.
     */
    companion object {

        /**
         * Where each media was left (by media id), for auto continue; played-out media are dropped.
         */
        private val lastPositions = HashMap<String, Long>()
    }
}
