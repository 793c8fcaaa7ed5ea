/*
 * Holds the data sources of one media under its media id, with one Stream for each combination of
 * bit rate, route and output mode.
 */
package net.torlevo.android.player.business.scene.common.model.vo

import net.torlevo.android.player.core.api.vo.PLVMediaDataSource

/**
 * <p> 媒体资源：一个媒体的各路流，每路流是一种码率、线路与输出模式的数据源；第一路先播 </p>
 */
data class PLVMediaResource(val mediaId: String, val streams: List<Stream>) {

    data class Stream(
        val bitRate: PLVMediaBitRate,
        val route: PLVMediaRoute,
        val outputMode: PLVMediaOutputMode,
        val dataSource: PLVMediaDataSource
    )
}
