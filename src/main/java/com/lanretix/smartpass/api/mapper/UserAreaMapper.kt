/*
 * Builds a UserArea by copying the response's address into addr and its zipCode into zip.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.UserAreaResponse
import com.lanretix.smartpass.core.model.UserArea

internal object UserAreaMapper : (UserAreaResponse) -> UserArea {
    override fun invoke(response: UserAreaResponse) = UserArea(addr = response.address, zip = response.zipCode)
}
