/*
 * Exception carrying an optional tag beside its non-null message.
 */
package com.obbedex.bvott.cast.core.error

class CastException(val tag: String?, override val message: String): Exception(message)
