/*
 * Puts a stable front over an internal player that can be swapped. Assigning internalPlayer runs
 * and clears every remover in unbinds, which detaches the old player. bind then replays the kept
 * settings on the new player and attaches forwarders from its event, state and business
 * registries, each forwarder leaving a remover behind. Settings go through setting, which records
 * them by name and applies them at once. Commands such as start, seek and changeBitRate reach only
 * the player held at that moment.
 */
package net.torlevo.android.player.business.scene.common.player

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.plv.foundationsdk.utils.PLVSugarUtil

import net.torlevo.android.player.business.PLVMediaPlayerPool
import net.torlevo.android.player.business.scene.auxiliary.player.IPLVAuxiliaryMediaPlayer
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.player.listener.PLVMediaPlayerBusinessListenerRegistry
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerEventObservable
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel

/**
 * <p> 播放器代理：把调用转给内部播放器，并持有注册表 </p>
 *
 * The registries stay the same whichever internal player is held: the held player's events and
 * states are passed on into them. Settings (render view, speed, volume...) are kept and given to
 * each new internal player.
 */
class PLVBaseMediaPlayerDelegate {

    val eventListenerRegistry = PLVMediaPlayerEventListenerRegistry()

    val stateListenerRegistry = PLVMediaPlayerStateListenerRegistry()

    val businessListenerRegistry = PLVMediaPlayerBusinessListenerRegistry()

    /**
     * Maps each setting name to the action that applies it. Re-setting a name replaces the action
     * but keeps its first position, because LinkedHashMap insertion order ignores re-insertion.
     */
    private val settings = LinkedHashMap<String, (IPLVMediaPlayer) -> Unit>()

    /**
     * Holds one remover for each observer attached to the current internal player.
     */
    private val unbinds = ArrayList<() -> Unit>()

    /**
     * Must be set on the main thread.
     */
    var internalPlayer: IPLVMediaPlayer? = null
        set(value) {
            // Assigning the player already held skips a needless detach, settings replay and
            // re-attach.
            if (field === value) {
                return
            }
            // The old player is detached before the field changes, so it stops feeding the shared
            // registries. LiveData's observeForever and removeObserver must run on the main
            // thread, hence the setter's rule.
            unbinds.forEach { it() }
            unbinds.clear()
            field = value
            value?.let { bind(it) }
        }

    /**
     * Null when the held player is some other IPLVMediaPlayer, which makes the business-only calls
     * below no-ops or empty results.
     */
    private val businessPlayer: PLVBusinessMediaPlayer?
        get() = internalPlayer as? PLVBusinessMediaPlayer

    /**
     * With no internal player, position and traffic read 0 and track info is an empty list.
     */
    val currentPosition: Long
        get() = internalPlayer?.currentPosition ?: 0

    val startTraceContent: String
        get() = businessPlayer?.getStartTraceContent() ?: ""

    val trackInfo: List<PLVMediaTrackInfo>
        get() = internalPlayer?.trackInfo ?: emptyList()

    val trafficStatisticByteCount: Long
        get() = internalPlayer?.trafficStatisticByteCount ?: 0

    private fun bind(player: IPLVMediaPlayer) {
        // Settings are applied before forwarding is attached, yet the LiveData forwards still pass
        // on each state's latest value, since observeForever delivers the current value on attach.
        settings.values.forEach { it(player) }
        val events = player.eventListenerRegistry
        forward(events.onPrepared, eventListenerRegistry.onPrepared)
        forward(events.onCompleted, eventListenerRegistry.onCompleted)
        forward(events.onError, eventListenerRegistry.onError)
        forward(events.onInfo, eventListenerRegistry.onInfo)
        forward(events.onBuffering, eventListenerRegistry.onBuffering)
        forward(events.onSeiUpdateEvent, eventListenerRegistry.onSeiUpdateEvent)
        forward(events.onSeekCompleteEvent, eventListenerRegistry.onSeekCompleteEvent)
        forward(events.onVideoSizeChangedEvent, eventListenerRegistry.onVideoSizeChangedEvent)
        forward(events.onSeekStartEvent, eventListenerRegistry.onSeekStartEvent)
        val states = player.stateListenerRegistry
        forward(states.bufferPercent, stateListenerRegistry.bufferPercent)
        forward(states.playerState, stateListenerRegistry.playerState)
        forward(states.playingState, stateListenerRegistry.playingState)
        forward(states.isBuffering, stateListenerRegistry.isBuffering)
        forward(states.progressState, stateListenerRegistry.progressState)
        forward(states.durationState, stateListenerRegistry.durationState)
        forward(states.videoSize, stateListenerRegistry.videoSize)
        forward(states.speed, stateListenerRegistry.speed)
        forward(states.volume, stateListenerRegistry.volume)
        forward(states.aspectRatio, stateListenerRegistry.aspectRatio)
        (player as? PLVBusinessMediaPlayer)?.businessListenerRegistry?.let {
            forward(it.currentBitRate, businessListenerRegistry.currentBitRate)
            forward(it.currentRoute, businessListenerRegistry.currentRoute)
            forward(it.currentOutputMode, businessListenerRegistry.currentOutputMode)
        }
    }

    private fun <T> forward(source: PLVMediaPlayerEventObservable<T>, target: PLVMediaPlayerEventObservable<T>) {
        // The handle returned by observe is what removeObserver needs, so the remover captures it.
        val observer = source.observe(PLVSugarUtil.Consumer { target.post(it) })
        unbinds.add { source.removeObserver(observer) }
    }

    private fun <T> forward(source: LiveData<T>, target: MutableLiveData<T>) {
        // LiveData calls observers on the main thread, where the target's value may be set
        // directly.
        val observer = Observer<T> { target.value = it }
        source.observeForever(observer)
        unbinds.add { source.removeObserver(observer) }
    }

    /**
     * Kept for later internal players and given to the current one.
     */
    private fun setting(name: String, apply: (IPLVMediaPlayer) -> Unit) {
        settings[name] = apply
        // Applied now if a player is held, and replayed by bind on every later one, so a setting
        // made with no player held still takes effect.
        internalPlayer?.let(apply)
    }

    fun bindAuxiliaryPlayer(auxiliaryPlayer: IPLVAuxiliaryMediaPlayer) {
        // Kept as a setting so that each new business player is bound to the same advert player;
        // other players ignore it.
        setting("auxiliaryPlayer") { (it as? PLVBusinessMediaPlayer)?.bindAuxiliaryPlayer(auxiliaryPlayer) }
    }

    /**
     * Stream changes are not kept, so a later internal player does not receive them.
     */
    fun changeBitRate(bitRate: PLVMediaBitRate) {
        businessPlayer?.changeBitRate(bitRate)
    }

    fun changeMediaOutputMode(outputMode: PLVMediaOutputMode) {
        businessPlayer?.changeMediaOutputMode(outputMode)
    }

    fun changeRoute(route: PLVMediaRoute) {
        businessPlayer?.changeRoute(route)
    }

    /**
     * The internal player goes back to the pool; the kept settings stay for a later resource.
     */
    fun destroy() {
        // Released while its forwarders are still attached; assigning null then detaches them.
        internalPlayer?.let { PLVMediaPlayerPool.releaseMediaPlayer(it) }
        internalPlayer = null
    }

    fun identifier(): String {
        return businessPlayer?.identifier() ?: ""
    }

    /**
     * pause, restart, seek, setDataSource and start reach only the player held now, are never
     * replayed, and do nothing when none is held.
     */
    fun pause() {
        internalPlayer?.pause()
    }

    fun restart() {
        internalPlayer?.restart()
    }

    fun screenShot(): Bitmap? {
        return internalPlayer?.screenShot()
    }

    fun seek(position: Long) {
        internalPlayer?.seek(position)
    }

    fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {
        setting("aspectRatio") { it.setAspectRatio(aspectRatio) }
    }

    fun setAutoContinue(autoContinue: Boolean) {
        setting("autoContinue") { it.setAutoContinue(autoContinue) }
    }

    fun setDataSource(dataSource: PLVMediaDataSource) {
        internalPlayer?.setDataSource(dataSource)
    }

    fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {
        setting("logLevel") { it.setLogLevel(logLevel) }
    }

    fun setLoopCount(loopCount: Int) {
        setting("loopCount") { it.setLoopCount(loopCount) }
    }

    fun setPlayerOption(options: List<PLVMediaPlayerOption>) {
        setting("playerOption") { it.setPlayerOption(options) }
    }

    fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {
        // A null view is kept like any other value, so each later player is also given null.
        setting("renderView") { it.setRenderView(renderView) }
    }

    fun setSpeed(speed: Float) {
        setting("speed") { it.setSpeed(speed) }
    }

    fun setVolume(volume: Int) {
        setting("volume") { it.setVolume(volume) }
    }

    fun start() {
        internalPlayer?.start()
    }
}
