/*
 * Inline wrapper that gives an integer content id its own type.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class EntertainmentContentId(val value: Int) {

    override fun toString() = "EntertainmentContentId(value=$value)"
}
