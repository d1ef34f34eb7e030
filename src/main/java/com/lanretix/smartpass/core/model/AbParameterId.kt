/*
 * Gives each identifier a fixed integer value, with Unknown as zero.
 */
package com.lanretix.smartpass.core.model

enum class AbParameterId(val value: Int) {
    Unknown(0),
    PushPreDialog(1),
    ;

    companion object
}
