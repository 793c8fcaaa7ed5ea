package net.torlevo.android.player.business.scene.common.model.vo

/**
 * <p> 输出模式：音视频或仅音频 </p>
 */
enum class PLVMediaOutputMode {
    AUDIO_VIDEO,
    /**
     * Matched against each stream's outputMode when changing the output mode.
     */
    AUDIO_ONLY
}
