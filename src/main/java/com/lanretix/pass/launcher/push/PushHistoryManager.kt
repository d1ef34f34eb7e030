/*
 * Holds a deprecated PushType enum. Each entry maps through newType to the core model PushType of
 * the same name, so code that still uses the old enum can get the new value without its own
 * mapping.
 */
package com.lanretix.pass.launcher.push

/**
 * プッシュを受信したかの履歴を管理するマネージャー
 */
@Deprecated(message = "for AUSMPS-2464, AUSMPS-2465. 新しいバージョンが十分浸透したらその次のバージョンで消す")
class PushHistoryManager {
    @Deprecated(message = "for AUSMPS-2464, AUSMPS-2465. 新しいバージョンが十分浸透したらその次のバージョンで消す")
    enum class PushType (val newType: com.lanretix.smartpass.core.model.PushType) {
        UNDEFINED(com.lanretix.smartpass.core.model.PushType.UNDEFINED),
        POP_INFO(com.lanretix.smartpass.core.model.PushType.POP_INFO),
        REPRO(com.lanretix.smartpass.core.model.PushType.REPRO),
        NAVITIME(com.lanretix.smartpass.core.model.PushType.NAVITIME),
        WEATHER(com.lanretix.smartpass.core.model.PushType.WEATHER),
        MARKETING_CLOUD(com.lanretix.smartpass.core.model.PushType.MARKETING_CLOUD),
    }
}
