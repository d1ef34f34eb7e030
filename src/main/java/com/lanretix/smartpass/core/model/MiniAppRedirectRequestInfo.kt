/*
 * Request inputs for a mini-app redirect; forcePage and additionalParam may be null.
 */
package com.lanretix.smartpass.core.model

data class MiniAppRedirectRequestInfo(
        val url: String,
        val service: String,
        val forcePage: String?,
        val additionalParam: String?
)
