/*
 * Inline wrapper over a String, so item ids are typed apart from plain strings.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class ServiceListItemId(val value: String)
