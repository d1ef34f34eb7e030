/*
 * Reduces a UserStatusResponse to its isFirstLaunch flag and ignores the rest of the response.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.UserStatusResponse

internal object UserStatusMapper : (UserStatusResponse) -> Boolean {
    override fun invoke(response: UserStatusResponse) = response.isFirstLaunch
}
