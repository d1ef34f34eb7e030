/*
 * Inline wrapper over a nullable string, so null is an accepted id value.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class GlobalNavigationCategoryId(val value: String?)
