/*
 * Kind of one track; the Ijk core reports only TRACK_TYPE_VIDEO or TRACK_TYPE_AUDIO.
 */
package net.torlevo.android.player.core.api.media

/**
 * <p> 媒体轨道信息 </p>
 */
data class PLVMediaTrackInfo(val trackType: Int) {

    companion object {
        const val TRACK_TYPE_VIDEO = 1
        const val TRACK_TYPE_AUDIO = 2
    }
}
