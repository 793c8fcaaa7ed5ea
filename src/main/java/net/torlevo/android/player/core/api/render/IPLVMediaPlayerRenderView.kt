package net.torlevo.android.player.core.api.render

import android.view.Surface
import android.view.View

/**
 * <p> 渲染 View：把画面绘制的 Surface 交给播放器 </p>
 */
interface IPLVMediaPlayerRenderView {

    /**
     * Returns the view itself so it can be added to a layout; the Ijk core checks it for
     * TextureView.
     */
    fun asView(): View

    /**
     * [listener] gets the surface at once when there is one, then each time it comes or goes (null).
     */
    fun setSurfaceListener(listener: ((Surface?) -> Unit)?)
}
