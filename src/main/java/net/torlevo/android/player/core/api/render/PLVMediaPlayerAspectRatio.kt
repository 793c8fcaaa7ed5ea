/*
 * Ways of fitting the picture into its view, chosen through setAspectRatio.
 */
package net.torlevo.android.player.core.api.render

/**
 * <p> 画面比例 </p>
 */
enum class PLVMediaPlayerAspectRatio {
    AR_ASPECT_FIT_PARENT,
    AR_ASPECT_FILL_PARENT,
    AR_MATCH_PARENT,
    AR_16_9_FIT_PARENT,
    AR_4_3_FIT_PARENT
}
