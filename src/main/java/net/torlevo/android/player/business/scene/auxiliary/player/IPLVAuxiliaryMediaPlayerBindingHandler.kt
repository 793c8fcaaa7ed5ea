package net.torlevo.android.player.business.scene.auxiliary.player

/**
 * <p> 辅助播放器与主播放器的绑定：主内容开始前先播广告 </p>
 */
interface IPLVAuxiliaryMediaPlayerBindingHandler {

    /**
     * Plays the advert set on the auxiliary player, then runs [onFinish] once it has ended
     * (played out, failed or skipped); runs it at once when there is no advert.
     */
    fun playBefore(onFinish: () -> Unit)
}
