/*
 * Fetches push pre-dialogs from SmartpassApi; runCatching maps any thrown exception to null, so
 * callers cannot tell a failure from a null response.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.PushPreDialog

import com.lanretix.smartpass.api.SmartpassApi
import javax.inject.Inject

/**
 * [PushPreDialogRepository] interface implementation.
 */
class DefaultPushPreDialogRepository @Inject constructor(
    private val api: SmartpassApi
) : PushPreDialogRepository {

    override suspend fun fetchPushPreDialogs(): List<PushPreDialog>? {
        return runCatching { api.getPushPreDialog() }.getOrNull()
    }
}
