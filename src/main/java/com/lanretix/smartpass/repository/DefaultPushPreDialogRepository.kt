package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.SmartpassApi
import javax.inject.Inject

/**
 * [PushPreDialogRepository] interface implementation.
 */
class DefaultPushPreDialogRepository @Inject constructor(
    private val api: SmartpassApi
) : PushPreDialogRepository {

    override suspend fun getPushPreDialog(): List<PushPrePrehomeDialog>? {
        // Any exception thrown by the call yields null, so callers cannot tell failure from
        // absence.
        return runCatching { api.getPushPreDialog() }.getOrNull()
    }
}
