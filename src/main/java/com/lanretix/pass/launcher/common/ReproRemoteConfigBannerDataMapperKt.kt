@file:JvmName("ReproRemoteConfigBannerDataMapperKt")

package com.lanretix.pass.launcher.common

import android.net.Uri
import kotlinx.serialization.json.Json

/**
 * Checks whether the current URL uses one of the allowed schemes.
 *
 * This extension safely parses the string as a URI and compares its scheme against
 * a provided set of allowed values.
 *
 * @param allowedSchemes A set of permitted protocols (e.g., setOf("https", "smps-app")).
 * @return [Boolean] true if the URL scheme matches one of the [allowedSchemes], false otherwise.
 */
internal fun String.isSchemeAllowed(allowedSchemes: Set<String>): Boolean =
    this.runCatching { Uri.parse(this).scheme }.getOrNull() in allowedSchemes

/**
 * Json instance for deserialization and serialization for [ReproRemoteConfigBannerDataMapper].
 */
internal val json = Json { ignoreUnknownKeys = true }
