package net.torlevo.android.player.business

import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource
import net.torlevo.android.player.business.scene.common.player.IPLVMediaPlayer
import net.torlevo.android.player.business.scene.common.player.PLVBusinessMediaPlayer

/**
 * <p> 业务播放器池 </p>
 */
object PLVMediaPlayerPool {

    /**
     * The player already held for this resource when [currentPlayer] plays it, else a new one.
     */
    @JvmStatic
    fun acquireMediaPlayer(mediaResource: PLVMediaResource, currentPlayer: IPLVMediaPlayer?): IPLVMediaPlayer {
        // Only a business player records its resource, so any other player type, or another
        // resource, gets a fresh player. The old player is not released here.
        if (currentPlayer is PLVBusinessMediaPlayer && currentPlayer.mediaResource == mediaResource) {
            return currentPlayer
        }
        return PLVBusinessMediaPlayer()
    }

    /**
     * A released player is done with: it is destroyed.
     */
    @JvmStatic
    fun releaseMediaPlayer(mediaPlayer: IPLVMediaPlayer) {
        // A destroyed player must not be passed back as currentPlayer, or it could be returned for
        // its resource.
        mediaPlayer.destroy()
    }
}
