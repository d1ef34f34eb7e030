/*
 * Implements WalletRepository and adds a suspending getWalletInquiry that is not part of that
 * interface.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.WalletInquiry

internal class DefaultWalletRepository : WalletRepository {

    suspend fun getWalletInquiry(): ApiResult<WalletInquiry> {
        throw NullPointerException()
    }
}
