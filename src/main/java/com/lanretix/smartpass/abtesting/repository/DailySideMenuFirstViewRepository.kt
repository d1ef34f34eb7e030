/*
 * Declares the suspend contract for loading DailySideMenuFirstView entries as an ApiResult list.
 */
package com.lanretix.smartpass.abtesting.repository

import com.lanretix.smartpass.core.model.abtesting.DailySideMenuFirstView
import com.lanretix.smartpass.api.ApiResult

interface DailySideMenuFirstViewRepository {
    suspend fun getDailySideMenuFirstView(): ApiResult<List<DailySideMenuFirstView>>
}
