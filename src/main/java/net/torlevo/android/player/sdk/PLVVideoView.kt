/*
 * A view that owns a PLVMediaPlayer and exposes the same player calls, forwarding each one to it.
 * Construction reads an optional render-type attribute and maps it to a PLVMediaPlayerRenderType.
 * It then asks the factory for a render view, gives that view to the player, and adds it as a
 * full-size, centred child. Loading media through setMediaResource goes through the player's
 * pooled path, so the underlying player can change while this view and its render view stay the
 * same.
 */
package net.torlevo.android.player.sdk

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import net.torlevo.android.player.business.scene.auxiliary.player.IPLVAuxiliaryMediaPlayer
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute
import net.torlevo.android.player.business.scene.common.player.IPLVMediaPlayer
import net.torlevo.android.player.business.scene.common.player.listener.IPLVMediaPlayerBusinessListenerRegistry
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
 * <p> 业务层播放器的播放窗口 </p>
 */
open class PLVVideoView : FrameLayout, IPLVMediaPlayer {

    /**
     * Created once per view by the public constructor. All overrides delegate to it.
     */
    private val mediaPlayer: PLVMediaPlayer

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : this(
        context,
        attrs,
        defStyleAttr,
        PLVMediaPlayer()
    )

    /**
     * The player is assigned first because addRenderView passes the new render view to it.
     */
    private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, mediaPlayer: PLVMediaPlayer) : super(context, attrs, defStyleAttr) {
        this.mediaPlayer = mediaPlayer
        addRenderView(attrs)
    }

    private fun addRenderView(attrs: AttributeSet?) {
        val renderType = parseRenderType(attrs)
        // For example, attribute value 1 maps to SURFACE_VIEW and 0 maps to NONE. A missing
        // attribute arrives as 2 and maps to TEXTURE_VIEW. Any other value, such as 7, also falls
        // back to TEXTURE_VIEW.
        val renderTypeValue = when (renderType) {
            RENDER_TYPE_TEXTURE_VIEW -> PLVMediaPlayerRenderType.RENDER_TYPE_TEXTURE_VIEW
            RENDER_TYPE_SURFACE_VIEW -> PLVMediaPlayerRenderType.RENDER_TYPE_SURFACE_VIEW
            RENDER_TYPE_NONE -> PLVMediaPlayerRenderType.RENDER_TYPE_NONE
            else -> PLVMediaPlayerRenderType.RENDER_TYPE_TEXTURE_VIEW
        }
        val renderView = PLVMediaPlayerRenderViewFactory.create(context, renderTypeValue)
        // The player receives the result even when it is null. Only a non-null view is added to
        // the layout below.
        mediaPlayer.setRenderView(renderView)
        renderView?.asView()?.let { view ->
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // MATCH_PARENT with centre gravity makes the render surface fill this frame.
            params.gravity = Gravity.CENTER
            addView(view, params)
        }
    }

    /**
     * Returns the raw integer from the plv_video_view_render_type attribute. It defaults to the
     * TextureView value when the attribute is absent or when the view is built in code with no
     * AttributeSet.
     */
    private fun parseRenderType(attrs: AttributeSet?): Int {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PLVVideoView)
            val renderType = typedArray.getInt(R.styleable.PLVVideoView_plv_video_view_render_type, RENDER_TYPE_TEXTURE_VIEW)
            // The TypedArray is recycled as soon as the value is read, as Android requires, and is
            // not touched afterwards.
            typedArray.recycle()
            return renderType
        }
        return RENDER_TYPE_TEXTURE_VIEW
    }

    fun bindAuxiliaryPlayer(auxiliaryPlayer: IPLVAuxiliaryMediaPlayer) {
        mediaPlayer.bindAuxiliaryPlayer(auxiliaryPlayer)
    }

    fun changeBitRate(bitRate: PLVMediaBitRate) {
        mediaPlayer.changeBitRate(bitRate)
    }

    fun changeMediaOutputMode(outputMode: PLVMediaOutputMode) {
        mediaPlayer.changeMediaOutputMode(outputMode)
    }

    fun changeRoute(route: PLVMediaRoute) {
        mediaPlayer.changeRoute(route)
    }

    override fun destroy() {
        mediaPlayer.destroy()
    }

    fun getBusinessListenerRegistry(): IPLVMediaPlayerBusinessListenerRegistry {
        return mediaPlayer.getBusinessListenerRegistry()
    }

    override fun getCurrentPosition(): Long {
        return mediaPlayer.currentPosition
    }

    override fun getEventListenerRegistry(): IPLVMediaPlayerEventListenerRegistry {
        return mediaPlayer.eventListenerRegistry
    }

    fun getStartTraceContent(): String {
        return mediaPlayer.getStartTraceContent()
    }

    override fun getStateListenerRegistry(): IPLVMediaPlayerStateListenerRegistry {
        return mediaPlayer.stateListenerRegistry
    }

    override fun getTrackInfo(): List<PLVMediaTrackInfo> {
        return mediaPlayer.trackInfo
    }

    override fun getTrafficStatisticByteCount(): Long {
        return mediaPlayer.trafficStatisticByteCount
    }

    fun identifier(): String {
        return mediaPlayer.identifier()
    }

    override fun pause() {
        mediaPlayer.pause()
    }

    override fun restart() {
        mediaPlayer.restart()
    }

    override fun screenShot(): Bitmap? {
        return mediaPlayer.screenShot()
    }

    override fun seek(position: Long) {
        mediaPlayer.seek(position)
    }

    override fun setAspectRatio(aspectRatio: PLVMediaPlayerAspectRatio) {
        mediaPlayer.setAspectRatio(aspectRatio)
    }

    override fun setAutoContinue(autoContinue: Boolean) {
        mediaPlayer.setAutoContinue(autoContinue)
    }

    override fun setDataSource(dataSource: PLVMediaDataSource) {
        mediaPlayer.setDataSource(dataSource)
    }

    override fun setLogLevel(logLevel: PLVMediaPlayerLogLevel) {
        mediaPlayer.setLogLevel(logLevel)
    }

    override fun setLoopCount(loopCount: Int) {
        mediaPlayer.setLoopCount(loopCount)
    }

    /**
     * This goes through PLVMediaPlayer.setMediaResource, so the underlying player may be swapped
     * for one from the pool.
     */
    override fun setMediaResource(mediaResource: PLVMediaResource) {
        mediaPlayer.setMediaResource(mediaResource)
    }

    override fun setPlayerOption(options: List<PLVMediaPlayerOption>) {
        mediaPlayer.setPlayerOption(options)
    }

    /**
     * This changes the player's render target only. The view added in addRenderView stays in the
     * layout, and any new view has to be attached by the caller.
     */
    override fun setRenderView(renderView: IPLVMediaPlayerRenderView?) {
        mediaPlayer.setRenderView(renderView)
    }

    override fun setSpeed(speed: Float) {
        mediaPlayer.setSpeed(speed)
    }

    override fun setVolume(volume: Int) {
        mediaPlayer.setVolume(volume)
    }

    override fun start() {
        mediaPlayer.start()
    }

    /**
     * These integers are compared with the attribute value read in parseRenderType, so they are
     * the values layouts are expected to supply.
     */
    companion object {

        /**
         * 渲染 View 类型为空
         */
        private const val RENDER_TYPE_NONE = 0

        /**
         * 渲染 View 类型为 SurfaceView
         */
        private const val RENDER_TYPE_SURFACE_VIEW = 1

        /**
         * 渲染 View 类型为 TextureView
         */
        private const val RENDER_TYPE_TEXTURE_VIEW = 2
    }
}
