/*
 * Inline String wrapper that keeps section ids typed apart from item ids.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class ServiceListSectionId(val value: String)
