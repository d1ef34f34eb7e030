/*
 * Wraps a nullable ReferredId, so a partner may have no referred id.
 */
package com.lanretix.smartpass.core.model

data class Partner(
    val referredId: ReferredId?
)
