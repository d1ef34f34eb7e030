/*
 * Three receiver UI sizes, each carrying a float value: 0.75, 1.0 and 1.25.
 */
package com.obbedex.bvott.cast.core.model

enum class ReceiverUiSize(val value: Float) {
    Small(0.75f),
    Medium(1.0f),
    Large(1.25f)
}
