/*
 * Report operations for the push service; failures surface as exceptions.
 */
package com.lanretix.smartpass.api.opo

import com.lanretix.smartpass.core.model.PushId

interface OpoApi {
    suspend fun sendAppPermission(
        accessToken: String,
        permission: Boolean,
    )

    /**
     * receiveTime is epoch milliseconds; the default implementation formats it itself.
     */
    suspend fun sendPushResultReport(
        pushId: PushId,
        receiveTime: Long,
        contentPull: Boolean,
        pushSetting: Boolean,
    )

    suspend fun sendClickThroughReport(
        pushId: PushId,
        reaction: Boolean,
    )
}
