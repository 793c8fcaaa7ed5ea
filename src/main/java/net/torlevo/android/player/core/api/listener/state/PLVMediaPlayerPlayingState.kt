package net.torlevo.android.player.core.api.listener.state

/**
 * <p> 播放状态：播放中或暂停中 </p>
 */
enum class PLVMediaPlayerPlayingState {
    /**
     * Coarser than PLVMediaPlayerState: it only says whether playback runs.
     */
    PLAYING,
    PAUSING
}
