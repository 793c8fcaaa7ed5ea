package net.torlevo.android.player.business.scene.common.model.vo

/**
 * <p> 码率（清晰度） </p>
 */
data class PLVMediaBitRate(val index: Int, val name: String)
