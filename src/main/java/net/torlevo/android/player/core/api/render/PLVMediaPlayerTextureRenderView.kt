/*
 * TextureView that wraps its SurfaceTexture in a Surface once the texture is available and hands
 * it to the listener, then hands over null on destruction. A listener set later gets the existing
 * surface at once.
 */
package net.torlevo.android.player.core.api.render

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View

/**
 * <p> TextureView 渲染 </p>
 */
class PLVMediaPlayerTextureRenderView(context: Context) : TextureView(context), IPLVMediaPlayerRenderView,
    TextureView.SurfaceTextureListener {

    private var surface: Surface? = null
    private var listener: ((Surface?) -> Unit)? = null

    init {
        surfaceTextureListener = this
    }

    override fun asView(): View = this

    override fun setSurfaceListener(listener: ((Surface?) -> Unit)?) {
        this.listener = listener
        surface?.let { listener?.invoke(it) }
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // This Surface is created here from the texture, so this class must release it.
        surface = Surface(surfaceTexture)
        listener?.invoke(surface)
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        // The listener hears null before release, so its holder can let go of the surface while it
        // is still valid.
        listener?.invoke(null)
        surface?.release()
        surface = null
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }
}
