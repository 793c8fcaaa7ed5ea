package net.torlevo.android.player.business.scene.auxiliary.listener.event

import net.torlevo.android.player.core.api.vo.PLVMediaDataSource

/**
 * <p> 开始显示广告 </p>
 */
class PLVAuxiliaryOnShowAdvertEvent(val dataSource: PLVMediaDataSource)
