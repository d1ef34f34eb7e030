/*
 * Suspend contract for loading notices, implemented by DefaultKddiNoticeApi.
 */
package com.lanretix.smartpass.api.notice

import com.lanretix.smartpass.core.model.KddiNotice

interface KddiNoticeApi {
    suspend fun getKddiNotices(): List<KddiNotice>
}
