/*
 * SurfaceView that reports its holder's surface. It keeps the surface between surfaceCreated and
 * surfaceDestroyed, passes it to the current listener, and passes null when the surface goes away.
 */
package net.torlevo.android.player.core.api.render

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

/**
 * <p> SurfaceView 渲染 </p>
 */
class PLVMediaPlayerSurfaceRenderView(context: Context) : SurfaceView(context), IPLVMediaPlayerRenderView,
    SurfaceHolder.Callback {

    private var surface: Surface? = null
    private var listener: ((Surface?) -> Unit)? = null

    init {
        holder.addCallback(this)
    }

    override fun asView(): View = this

    override fun setSurfaceListener(listener: ((Surface?) -> Unit)?) {
        this.listener = listener
        // A listener attached while the surface exists gets it at once; one attached earlier waits
        // for surfaceCreated.
        surface?.let { listener?.invoke(it) }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surface = holder.surface
        listener?.invoke(surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The holder owns this surface, so it is only dropped here, not released.
        surface = null
        listener?.invoke(null)
    }
}
