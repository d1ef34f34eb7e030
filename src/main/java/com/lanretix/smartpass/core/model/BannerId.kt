/*
 * Wraps a banner's integer id in its own type, kept unboxed where possible.
 */
package com.lanretix.smartpass.core.model

@JvmInline
/**
 * Banner Id
 */
value class BannerId(val value: Int)
