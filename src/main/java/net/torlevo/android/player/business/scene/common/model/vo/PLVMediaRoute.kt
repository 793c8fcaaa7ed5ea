package net.torlevo.android.player.business.scene.common.model.vo

/**
 * <p> 播放线路 </p>
 */
data class PLVMediaRoute(val index: Int, val name: String)
