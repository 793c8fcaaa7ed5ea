/*
 * Hosts an auxiliary player inside a FrameLayout and passes every IPLVAuxiliaryMediaPlayer call
 * straight to it. Construction creates a texture render view and an ImageView and hands both to
 * the player. It then subscribes to the player's show-advert event. The views are not added to the
 * layout at construction. Each non-null advert event clears the children, adds the render view and
 * then the ImageView, and shows the ImageView only when the event's data source is an image. Until
 * the first such event the frame has no children.
 */
package net.torlevo.android.player.sdk

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import net.torlevo.android.player.business.scene.auxiliary.listener.IPLVAuxiliaryMediaPlayerListenerRegistry
import net.torlevo.android.player.business.scene.auxiliary.player.IPLVAuxiliaryMediaPlayer
import net.torlevo.android.player.business.scene.auxiliary.player.IPLVAuxiliaryMediaPlayerBindingHandler
import net.torlevo.android.player.business.scene.auxiliary.player.PLVAuxiliaryMediaPlayer
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerEventListenerRegistry
import net.torlevo.android.player.core.api.listener.IPLVMediaPlayerStateListenerRegistry
import net.torlevo.android.player.core.api.media.PLVMediaTrackInfo
import net.torlevo.android.player.core.api.option.PLVMediaPlayerOption
import net.torlevo.android.player.core.api.render.IPLVMediaPlayerRenderView
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio
import net.torlevo.android.player.core.api.render.PLVMediaPlayerRenderType
import net.torlevo.android.player.core.api.render.PLVMediaPlayerRenderViewFactory
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource
import net.torlevo.android.player.core.api.vo.PLVMediaPlayerLogLevel

/**
 * <p> 辅助播放器的播放窗口 </p>
 */
class PLVAuxiliaryVideoView : FrameLayout, IPLVAuxiliaryMediaPlayer {

    /**
     * The single player behind this view. Every override below delegates to it, and it stays fixed
     * for the view's whole life.
     */
    private val auxiliaryPlayer: PLVAuxiliaryMediaPlayer

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : this(
        context,
        attrs,
        defStyleAttr,
        PLVAuxiliaryMediaPlayer()
    )

    /**
     * The player must be assigned before initRenderViews and observeShowAdvertEvent run, because
     * both read it. Registering the observer last means the views are already handed to the player
     * before any event can be handled.
     */
    private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, auxiliaryPlayer: PLVAuxiliaryMediaPlayer) : super(context, attrs, defStyleAttr) {
        this.auxiliaryPlayer = auxiliaryPlayer
        initRenderViews()
        observeShowAdvertEvent()
    }

    private fun observeShowAdvertEvent() {
        auxiliaryPlayer
            .auxiliaryListenerRegistry
            .onShowAdvertEvent
            .observe {
                // A null event carries no data source, so it leaves the layout untouched.
                if (it == null) {
                    return@observe
                }
                // Re-attaching on every event keeps exactly one copy of each view in the layout,
                // however many adverts are shown.
                attachViews()
                // The ImageView is added after the render view and so sits above it. It is made
                // GONE for non-image sources so the video shows through. For image sources it
                // covers the video.
                renderImageView?.visibility = if (it.dataSource.isImage) View.VISIBLE else View.GONE
            }
    }

    private fun attachViews() {
        // addView throws if a child already has a parent, so the old children are removed before
        // the same views are added again.
        removeAllViews()
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        // Added first so it is drawn underneath. It is skipped when the factory returned no render
        // view.
        renderView?.asView()?.let { addView(it, params) }
        renderImageView?.let {
            // Clearing the drawable stops the previous advert picture from showing until a new one
            // is set.
            it.setImageDrawable(null)
            addView(it, params)
        }
    }

    /**
     * Kept only so attachViews can re-add it. setRenderView below changes the player's target but
     * not this field.
     */
    private var renderView: IPLVMediaPlayerRenderView? = null

    private var renderImageView: ImageView? = null

    /**
     * This only gives the views to the player. Attaching them to the layout is left to
     * attachViews.
     */
    private fun initRenderViews() {
        val textureRenderView = PLVMediaPlayerRenderViewFactory.create(context, PLVMediaPlayerRenderType.RENDER_TYPE_TEXTURE_VIEW)
        textureRenderView?.let { auxiliaryPlayer.setRenderView(it) }
        renderView = textureRenderView
        val renderImageView = ImageView(context)
        auxiliaryPlayer.setRenderImageView(renderImageView)
        this.renderImageView = renderImageView
    }

    /**
     * Only the player is destroyed. The child views stay attached.
     */
    override fun destroy() {
        auxiliaryPlayer.destroy()
    }

    override fun getAuxiliaryListenerRegistry(): IPLVAuxiliaryMediaPlayerListenerRegistry {
        return auxiliaryPlayer.auxiliaryListenerRegistry
    }

    override fun getBindingHandler(): IPLVAuxiliaryMediaPlayerBindingHandler {
        return auxiliaryPlayer.bindingHandler
    }

    override fun getCurrentPosition(): Long {
        return auxiliaryPlayer.currentPosition
    }

    override fun getEventListenerRegistry(): IPLVMediaPlayerEventListenerRegistry {
        return auxiliaryPlayer.eventListenerRegistry
    }

    override fun getStartTraceContent(): String {
        return auxiliaryPlayer.startTraceContent
    }

    override fun getStateListenerRegistry(): IPLVMediaPlayerStateListenerRegistry {
        return auxiliaryPlayer.stateListenerRegistry
    }

    override fun getTrackInfo(): List<PLVMediaTrackInfo> {
        return auxiliaryPlayer.trackInfo
    }

    override fun getTrafficStatisticByteCount(): Long {
        return auxiliaryPlayer.trafficStatisticByteCount
    }

    override fun identifier(): String {
        return auxiliaryPlayer.identifier()
    }

    override fun pause() {
        auxiliaryPlayer.pause()
    }

    override fun screenShot(): Bitmap? {
        return auxiliaryPlayer.screenShot()
    }

    override fun seek(position: Long) {
        auxiliaryPlayer.seek(position)
    }

    override fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {
        auxiliaryPlayer.setAspectRatio(aspectRatio)
    }

    override fun setDataSource(dataSource: PLVMediaDataSource) {
        auxiliaryPlayer.setDataSource(dataSource)
    }

    override fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {
        auxiliaryPlayer.setLogLevel(logLevel)
    }

    override fun setLoopCount(loopCount: Int) {
        auxiliaryPlayer.setLoopCount(loopCount)
    }

    override fun setPlayerOption(options: List<PLVMediaPlayerOption>) {
        auxiliaryPlayer.setPlayerOption(options)
    }

    /**
     * This replaces the player's image target only. attachViews still adds the ImageView created
     * in initRenderViews.
     */
    override fun setRenderImageView(renderImageView: ImageView) {
        auxiliaryPlayer.setRenderImageView(renderImageView)
    }

    override fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {
        auxiliaryPlayer.setRenderView(renderView)
    }

    override fun setSpeed(speed: Float) {
        auxiliaryPlayer.setSpeed(speed)
    }

    override fun setVolume(volume: Int) {
        auxiliaryPlayer.setVolume(volume)
    }

    override fun skip() {
        auxiliaryPlayer.skip()
    }

    override fun start() {
        auxiliaryPlayer.start()
    }
}
