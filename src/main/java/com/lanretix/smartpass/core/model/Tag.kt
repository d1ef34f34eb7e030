/*
 * Wraps a list of elements of unknown type; data-class equality compares the list contents.
 */
package com.lanretix.smartpass.core.model

data class Tag(val contents: ArrayList<*>)
