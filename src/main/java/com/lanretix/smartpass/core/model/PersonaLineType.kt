/*
 * Line types, each mapped to an integer value, with Unknown as 0.
 */
package com.lanretix.smartpass.core.model

enum class PersonaLineType(val value: Int) {
    Unknown(0),
    Au(1),
    Uq(2),
    Open(3)
}
