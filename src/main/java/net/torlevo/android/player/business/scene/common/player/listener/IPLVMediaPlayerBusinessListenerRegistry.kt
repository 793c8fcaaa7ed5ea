/*
 * Exposes LiveData naming the bit rate, route and output mode of the stream now playing.
 * PLVBusinessMediaPlayer sets these values when it picks a stream, and the delegate forwards them.
 */
package net.torlevo.android.player.business.scene.common.player.listener

import androidx.lifecycle.LiveData
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute

/**
 * <p> 业务状态注册表：当前播放的码率、线路与输出模式 </p>
 */
interface IPLVMediaPlayerBusinessListenerRegistry {
    val currentBitRate: LiveData<PLVMediaBitRate>
    val currentRoute: LiveData<PLVMediaRoute>
    val currentOutputMode: LiveData<PLVMediaOutputMode>
}
