/*
 * Gives a single string its own type, so other strings can't be passed in its place.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class LemonadeData(val value: String)
