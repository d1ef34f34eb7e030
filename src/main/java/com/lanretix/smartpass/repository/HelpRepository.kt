package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

interface HelpRepository {
    /**
     * Returns all help contents in one list, with no paging.
     */
    suspend fun getHelpContents(): ApiResult<List<HelpResponse>>
}
