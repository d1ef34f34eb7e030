/*
 * Gives ids their own Long-backed type, which is usually kept unboxed at runtime.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class ContentsId(val value: Long)
