/*
 * Pairs each of two generation cases with a fixed string value.
 */
package com.lanretix.smartpass.core.model

enum class Generation(val value: String) {
    FiveG("fiveG"),
    Other("other"),
}
