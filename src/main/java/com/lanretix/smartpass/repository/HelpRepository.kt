/*
 * Declares one suspending call that returns the help contents in ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Help

interface HelpRepository {
    suspend fun getHelpContents(): ApiResult<Help>
}
