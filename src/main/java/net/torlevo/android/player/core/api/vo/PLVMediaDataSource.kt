package net.torlevo.android.player.core.api.vo

/**
 * <p> 播放的数据源：路径或 URL；图片数据源（广告）显示 [imageShowDuration] 毫秒，0 为直到跳过 </p>
 */
data class PLVMediaDataSource @JvmOverloads constructor(
    val url: String,
    val isImage: Boolean = false,
    val imageShowDuration: Long = 0
)
