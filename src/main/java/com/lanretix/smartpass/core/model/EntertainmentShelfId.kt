/*
 * Gives an Int shelf identifier its own type, distinct from plain integers.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class EntertainmentShelfId(val value: Int)
