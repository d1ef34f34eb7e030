/*
 * Implements AbTestRepository over SmartpassApi, turning any exception from either call into a
 * null result instead of propagating it.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.AbParameter
import com.lanretix.smartpass.core.model.PushPreDialog

import com.lanretix.smartpass.api.SmartpassApi
import javax.inject.Inject

class DefaultAbTestRepository @Inject constructor(
    private val api : SmartpassApi
) : AbTestRepository {
    override suspend fun getAbParameters(): List<AbParameter>? {
        return runCatching {
            api.getAbParameter()
        }.getOrNull()
    }

    override suspend fun getPushPreDialog(label: String): List<PushPreDialog>? {
        return runCatching {
            // An empty label falls back to the "pushpredialog/" directory; any other label is
            // inserted unchanged, so it must end in a slash before "android.json".
            val dirName = label.ifEmpty { "pushpredialog/" }
            val url = "https://cdn.app.example/prd/$dirName" + "android.json"

            api.getPushPreDialog(url)
        }.getOrNull()
    }
}
