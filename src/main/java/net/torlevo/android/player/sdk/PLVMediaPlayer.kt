/*
 * A business-level player that passes almost every call to a PLVBaseMediaPlayerDelegate it owns.
 * setMediaResource is the exception. It asks PLVMediaPlayerPool for a player suited to the
 * resource, offering the one it already holds. When the result differs, it swaps it into the
 * delegate's internalPlayer and returns the replaced player to the pool. It then loads the
 * resource into whichever player is current. getBusinessPlayer and setBusinessPlayer are the only
 * access to internalPlayer here, and they read it as an IPLVMediaPlayer.
 */
package net.torlevo.android.player.sdk

import android.graphics.Bitmap

import net.torlevo.android.player.business.PLVMediaPlayerPool
import net.torlevo.android.player.business.scene.auxiliary.player.IPLVAuxiliaryMediaPlayer
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.player.IPLVMediaPlayer
import net.torlevo.android.player.business.scene.common.player.PLVBaseMediaPlayerDelegate
import net.torlevo.android.player.business.scene.common.player.listener.IPLVMediaPlayerBusinessListenerRegistry
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel

/**
 * <p> 业务层播放器 </p>
 */
class PLVMediaPlayer private constructor(
    private val delegate: PLVBaseMediaPlayerDelegate
) : IPLVMediaPlayer {

    /**
     * Each instance builds its own delegate. The primary constructor is private, so the delegate
     * cannot be shared or replaced from outside.
     */
    constructor() : this(
        PLVBaseMediaPlayerDelegate()
    )

    fun bindAuxiliaryPlayer(auxiliaryPlayer: IPLVAuxiliaryMediaPlayer) {
        delegate.bindAuxiliaryPlayer(auxiliaryPlayer)
    }

    fun changeBitRate(bitRate: PLVMediaBitRate) {
        delegate.changeBitRate(bitRate)
    }

    fun changeMediaOutputMode(outputMode: PLVMediaOutputMode) {
        delegate.changeMediaOutputMode(outputMode)
    }

    fun changeRoute(route: PLVMediaRoute) {
        delegate.changeRoute(route)
    }

    /**
     * Destruction is left entirely to the delegate. Nothing here returns the internal player to
     * the pool.
     */
    override fun destroy() {
        delegate.destroy()
    }

    fun getBusinessListenerRegistry(): IPLVMediaPlayerBusinessListenerRegistry {
        return delegate.businessListenerRegistry
    }

    override fun getCurrentPosition(): Long {
        return delegate.currentPosition
    }

    override fun getEventListenerRegistry(): IPLVMediaPlayerEventListenerRegistry {
        return delegate.eventListenerRegistry
    }

    fun getStartTraceContent(): String {
        return delegate.startTraceContent
    }

    override fun getStateListenerRegistry(): IPLVMediaPlayerStateListenerRegistry {
        return delegate.stateListenerRegistry
    }

    override fun getTrackInfo(): List<PLVMediaTrackInfo> {
        return delegate.trackInfo
    }

    override fun getTrafficStatisticByteCount(): Long {
        return delegate.trafficStatisticByteCount
    }

    fun identifier(): String {
        return delegate.identifier()
    }

    override fun pause() {
        delegate.pause()
    }

    override fun restart() {
        delegate.restart()
    }

    override fun screenShot(): Bitmap? {
        return delegate.screenShot()
    }

    override fun seek(position: Long) {
        delegate.seek(position)
    }

    override fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {
        delegate.setAspectRatio(aspectRatio)
    }

    override fun setAutoContinue(autoContinue: Boolean) {
        delegate.setAutoContinue(autoContinue)
    }

    override fun setDataSource(dataSource: PLVMediaDataSource) {
        delegate.setDataSource(dataSource)
    }

    override fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {
        delegate.setLogLevel(logLevel)
    }

    override fun setLoopCount(loopCount: Int) {
        delegate.setLoopCount(loopCount)
    }

    override fun setMediaResource(mediaResource: PLVMediaResource) {
        // 设置新的资源时，从对象池获取播放器
        val mediaPlayer = PLVMediaPlayerPool.acquireMediaPlayer(mediaResource, getBusinessPlayer())
        // 如果获取到的播放器与当前持有的不同，释放旧的播放器，并更新播放器
        if (getBusinessPlayer() != mediaPlayer) {
            // The old player goes back to the pool only when the pool handed out a different one.
            // For example, when holding A and the pool returns B, A is released and B becomes
            // current. If the pool returns A again, nothing is released and A simply gets the new
            // resource. With no current player, nothing is released.
            getBusinessPlayer()?.let { PLVMediaPlayerPool.releaseMediaPlayer(it) }
            // This must run after the release above. Otherwise getBusinessPlayer would already
            // return the new player, and the old one would never go back to the pool.
            setBusinessPlayer(mediaPlayer)
        }
        // 设置资源
        getBusinessPlayer()?.setMediaResource(mediaResource)
    }

    override fun setPlayerOption(options: List<PLVMediaPlayerOption>) {
        delegate.setPlayerOption(options)
    }

    override fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {
        delegate.setRenderView(renderView)
    }

    override fun setSpeed(speed: Float) {
        delegate.setSpeed(speed)
    }

    override fun setVolume(volume: Int) {
        delegate.setVolume(volume)
    }

    override fun start() {
        delegate.start()
    }

    /**
     * 获取媒体播放器
     *
     * 此处自动强制转化
     */
    private fun getBusinessPlayer(): IPLVMediaPlayer? {
        // The safe cast yields null both when internalPlayer is unset and when it holds some other
        // type. In either case setMediaResource skips the release and the resource load.
        return delegate.internalPlayer as? IPLVMediaPlayer
    }

    /**
     * 设置媒体播放器
     *
     * 此处本质上是 [IPLVMediaPlayer] 的上转型
     */
    private fun setBusinessPlayer(mediaPlayer: IPLVMediaPlayer?) {
        // Passing null clears the delegate's internal player.
        delegate.internalPlayer = mediaPlayer
    }
}
