/*
 * Gives a tag identifier string its own type, distinct from a plain String.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class TagId(val value: String)
