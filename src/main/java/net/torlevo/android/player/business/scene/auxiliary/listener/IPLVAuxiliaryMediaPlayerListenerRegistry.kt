/*
 * Lets listeners observe the auxiliary player's advert events; onShowAdvertEvent carries the data
 * source of the advert that has begun showing.
 */
package net.torlevo.android.player.business.scene.auxiliary.listener

import net.torlevo.android.player.business.scene.auxiliary.listener.event.PLVAuxiliaryOnShowAdvertEvent
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerEventObservable

/**
 * <p> 辅助播放器事件注册表 </p>
 */
interface IPLVAuxiliaryMediaPlayerListenerRegistry {
    val onShowAdvertEvent: PLVMediaPlayerEventObservable<PLVAuxiliaryOnShowAdvertEvent>
}
