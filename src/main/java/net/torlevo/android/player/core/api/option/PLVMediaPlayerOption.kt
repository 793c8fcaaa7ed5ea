package net.torlevo.android.player.core.api.option

/**
 * <p> 交给解码器的一项选项 </p>
 */
data class PLVMediaPlayerOption(val key: String, val value: String)
