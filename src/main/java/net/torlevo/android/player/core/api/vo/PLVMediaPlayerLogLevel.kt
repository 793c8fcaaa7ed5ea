/*
 * Each level maps to an android.util.Log priority; SILENT takes Int.MAX_VALUE, which is above all
 * of them.
 */
package net.torlevo.android.player.core.api.vo

import android.util.Log

/**
 * <p> 解码器日志级别，对应 android.util.Log 的优先级 </p>
 */
enum class PLVMediaPlayerLogLevel(val priority: Int) {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
    SILENT(Int.MAX_VALUE)
}
