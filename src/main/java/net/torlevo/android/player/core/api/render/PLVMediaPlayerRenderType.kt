package net.torlevo.android.player.core.api.render

/**
 * <p> 渲染 View 类型 </p>
 */
enum class PLVMediaPlayerRenderType {
    /**
     * With RENDER_TYPE_NONE the factory returns no render view.
     */
    RENDER_TYPE_NONE,
    RENDER_TYPE_SURFACE_VIEW,
    RENDER_TYPE_TEXTURE_VIEW
}
