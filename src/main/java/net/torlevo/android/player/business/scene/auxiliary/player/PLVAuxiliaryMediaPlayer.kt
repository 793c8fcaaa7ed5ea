/*
 * Shows a single advert and hands control back to a waiting binding when it ends. A video advert
 * plays on its own Ijk core and ends when the core reports completion or error. An image advert is
 * decoded on a worker thread into the render ImageView and ends when a main-thread timer runs out.
 * The showing flag spans the first start to finish, and it guards finish so that the stored
 * playBefore callback runs at most once per showing. setDataSource must come before start.
 */
package net.torlevo.android.player.business.scene.auxiliary.player

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView

import com.plv.foundationsdk.utils.PLVSugarUtil

import net.torlevo.android.player.business.scene.auxiliary.listener.IPLVAuxiliaryMediaPlayerListenerRegistry
import net.torlevo.android.player.business.scene.auxiliary.listener.PLVAuxiliaryMediaPlayerListenerRegistry
import net.torlevo.android.player.business.scene.auxiliary.listener.event.PLVAuxiliaryOnShowAdvertEvent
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

import java.io.FileInputStream
import java.io.IOException
import java.net.URL

/**
 * <p> 辅助播放器：播放一条广告。视频广告在内核上播放，图片广告显示在图片 View 中，
 * 显示 imageShowDuration 毫秒（0 为直到跳过） </p>
 */
class PLVAuxiliaryMediaPlayer : IPLVAuxiliaryMediaPlayer {

    /**
     * Loaded only with video adverts; setDataSource never gives an image advert to it.
     */
    private val core: IPLVMediaPlayerCore = PLVMediaPlayerCoreIjkImpl()
    private val auxiliaryListenerRegistry = PLVAuxiliaryMediaPlayerListenerRegistry()
    /**
     * Main-looper handler that runs the image timer and posts decoded bitmaps back to the thread
     * allowed to touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val finishRunnable = Runnable { finish() }

    private var dataSource: PLVMediaDataSource? = null
    private var renderImageView: ImageView? = null
    private var showing = false
    private var onFinish: (() -> Unit)? = null
    /**
     * Image display time still owed in ms, cut down by each pause so a resumed image shows only
     * the rest.
     */
    private var imageRemaining = 0L
    /**
     * Uptime when the pending image timer was posted, or -1 when none is pending, so start never
     * posts twice and pause never subtracts twice.
     */
    private var imageShownAt = -1L

    private val bindingHandler = object : IPLVAuxiliaryMediaPlayerBindingHandler {
        override fun playBefore(onFinish: () -> Unit) {
            // With no advert set, the callback runs inside playBefore itself, so the caller's
            // content starts without waiting.
            if (dataSource == null) {
                onFinish()
                return
            }
            this@PLVAuxiliaryMediaPlayer.onFinish = onFinish
            start()
        }
    }

    /**
     * A video advert ends when it has played out, or failed to play.
     */
    init {
        // finish returns when nothing is showing, so a completion or error arriving after a skip
        // does not run the callback again.
        core.eventListenerRegistry.onCompleted.observe(PLVSugarUtil.Consumer { finish() })
        core.eventListenerRegistry.onError.observe(PLVSugarUtil.Consumer { finish() })
    }

    /**
     * Video adverts start preparing at once; an image advert stops a video one still playing.
     */
    override fun setDataSource(dataSource: PLVMediaDataSource) {
        // Cancels a timer left by the previous image and clears showing, so the next start treats
        // this as a new advert and posts the show event again.
        handler.removeCallbacks(finishRunnable)
        showing = false
        imageShownAt = -1
        this.dataSource = dataSource
        if (!dataSource.isImage) {
            core.setDataSource(dataSource)
        } else {
            core.pause()
        }
    }

    /**
     * The first start shows the advert; later ones resume it.
     */
    override fun start() {
        val dataSource = dataSource ?: return
        // Only the first start after setDataSource posts the show event, resets imageRemaining
        // from imageShowDuration and loads the image.
        if (!showing) {
            showing = true
            auxiliaryListenerRegistry.onShowAdvertEvent.post(PLVAuxiliaryOnShowAdvertEvent(dataSource))
            if (dataSource.isImage) {
                imageRemaining = dataSource.imageShowDuration
                loadImage(dataSource)
            }
        }
        if (!dataSource.isImage) {
            core.start()
        } else if (imageRemaining > 0 && imageShownAt < 0) {
            imageShownAt = SystemClock.uptimeMillis()
            handler.postDelayed(finishRunnable, imageRemaining)
        }
    }

    override fun pause() {
        val dataSource = dataSource ?: return
        if (!dataSource.isImage) {
            core.pause()
        } else if (imageShownAt >= 0) {
            handler.removeCallbacks(finishRunnable)
            // Subtracts how long the timer ran, then marks it stopped so the next start posts only
            // the remainder.
            imageRemaining -= SystemClock.uptimeMillis() - imageShownAt
            imageShownAt = -1
        }
    }

    /**
     * Read off the main thread, shown on it if the same advert is still up.
     */
    private fun loadImage(dataSource: PLVMediaDataSource) {
        // Without a render view nothing is loaded, though the advert still shows and ends on its
        // timer or skip.
        val imageView = renderImageView ?: return
        Thread {
            val bitmap = try {
                // A string containing a scheme separator is opened as a URL stream, anything else
                // as a file path; use closes the stream, and decodeStream yields null for
                // undecodable data.
                val url = dataSource.url
                (if (url.contains("://")) URL(url).openStream() else FileInputStream(url)).use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }
            handler.post {
                // While the worker ran, the advert may have been skipped, finished or replaced, so
                // the bitmap is set only if this data source is still showing.
                if (showing && this.dataSource == dataSource && bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                }
            }
        }.start()
    }

    override fun skip() {
        if (!showing) {
            return
        }
        // A video advert is paused on the core before finish hands control back; an image has no
        // core playback to stop.
        if (dataSource?.isImage == false) {
            core.pause()
        }
        finish()
    }

    /**
     * Ends the advert on show: the image is taken down, then a binding waiting on it goes on.
     */
    private fun finish() {
        if (!showing) {
            return
        }
        // Cleared first, so a completion, error or timer arriving later stops at the guard above.
        showing = false
        imageShownAt = -1
        handler.removeCallbacks(finishRunnable)
        renderImageView?.let {
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        // The callback is taken out and the field cleared before invoking, so a playBefore made
        // from inside the callback keeps its new callback.
        val onFinish = onFinish
        this.onFinish = null
        onFinish?.invoke()
    }

    override fun destroy() {
        // A waiting callback is dropped without being run, so the bound content is not started
        // from here.
        handler.removeCallbacks(finishRunnable)
        showing = false
        onFinish = null
        core.destroy()
    }

    override fun getAuxiliaryListenerRegistry(): IPLVAuxiliaryMediaPlayerListenerRegistry {
        return auxiliaryListenerRegistry
    }

    override fun getBindingHandler(): IPLVAuxiliaryMediaPlayerBindingHandler {
        return bindingHandler
    }

    override fun getCurrentPosition(): Long {
        return core.currentPosition
    }

    override fun getEventListenerRegistry(): IPLVMediaPlayerEventListenerRegistry {
        return core.eventListenerRegistry
    }

    override fun getStartTraceContent(): String {
        return core.startTraceContent ?: ""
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

    override fun identifier(): String {
        return core.identifier()
    }

    override fun screenShot(): Bitmap? {
        return core.screenShot()
    }

    override fun seek(position: Long) {
        core.seek(position)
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

    override fun setRenderImageView(renderImageView: ImageView) {
        // Only stored; loadImage reads it at an advert's first start, and finish clears and hides
        // whichever view is set at that time.
        this.renderImageView = renderImageView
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
}
