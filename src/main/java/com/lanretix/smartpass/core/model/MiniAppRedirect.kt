/*
 * Carries the redirect URL for a mini app, which may be absent.
 */
package com.lanretix.smartpass.core.model

data class MiniAppRedirect(
    val redirectUrl: String?
)
