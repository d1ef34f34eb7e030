/*
 * Lists the banner sources; a Banner defaults to SUBARU.
 */
package com.lanretix.smartpass.core.model

enum class BannerType {
    RYUUZIN,
    SUBARU,
    REPRO
}
