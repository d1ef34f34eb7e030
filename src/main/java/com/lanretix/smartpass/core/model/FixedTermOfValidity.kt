/*
 * Lists four validity terms with integer values 30, 60, 90 and 120.
 */
package com.lanretix.smartpass.core.model

enum class FixedTermOfValidity(val value: Int) {
    Min30(30),
    Min60(60),
    Min90(90),
    Min120(120),
    ;

    companion object
}
