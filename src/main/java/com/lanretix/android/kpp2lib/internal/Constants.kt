/*
 * Maps each known environment name to its provisioning server URL; Client looks up its manifest
 * environment here.
 */
package com.lanretix.android.kpp2lib.internal

internal object Constants {
    val ENVIRONMENTS: List<String> = listOf(
            "release",
            "test_k1"
    )
    val SERVER_URLS: Map<String, String> = mapOf(
            ENVIRONMENTS[0] to "https://provisioning.example:9133/provi/v1/lola",
            ENVIRONMENTS[1] to "https://provisioning-test.example:9133/provi/v1/lola",
    )
}
