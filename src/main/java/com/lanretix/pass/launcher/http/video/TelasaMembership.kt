/*
 * Membership status response model whose fields are nullable and default to null.
 */
package com.lanretix.pass.launcher.http.video

import kotlinx.serialization.Serializable

@Serializable
data class TelasaMembership(
    val result: String? = null,
    val msg: String? = null,
    val account_status: String? = null
)
