/*
 * Shared Json configuration for push extras that ignores unknown keys.
 */
package com.lanretix.smartpass.push

import kotlinx.serialization.json.Json

val json = Json {
    ignoreUnknownKeys = true
}
