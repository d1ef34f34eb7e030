/*
 * Declares suspend lookups that return nullable lists of AbParameter and, for a given label, of
 * PushPreDialog.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.AbParameter
import com.lanretix.smartpass.core.model.PushPreDialog

interface AbTestRepository {
    suspend fun getAbParameters(): List<AbParameter>?
    suspend fun getPushPreDialog(label: String): List<PushPreDialog>?
}
