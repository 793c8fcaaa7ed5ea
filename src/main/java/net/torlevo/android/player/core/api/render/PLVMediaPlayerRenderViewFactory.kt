/*
 * Picks the render view that a core receives through setRenderView. A TextureView-backed result is
 * the only kind whose picture the Ijk core's screenShot can read; with no view, the core has no
 * surface.
 */
package net.torlevo.android.player.core.api.render

import android.content.Context

object PLVMediaPlayerRenderViewFactory {

    /**
     * A render view of the given type; RENDER_TYPE_NONE gives null.
     */
    @JvmStatic
    fun create(context: Context, renderType: PLVMediaPlayerRenderType): IPLVMediaPlayerRenderView? {
        return when (renderType) {
            PLVMediaPlayerRenderType.RENDER_TYPE_TEXTURE_VIEW -> PLVMediaPlayerTextureRenderView(context)
            PLVMediaPlayerRenderType.RENDER_TYPE_SURFACE_VIEW -> PLVMediaPlayerSurfaceRenderView(context)
            PLVMediaPlayerRenderType.RENDER_TYPE_NONE -> null
        }
    }
}
