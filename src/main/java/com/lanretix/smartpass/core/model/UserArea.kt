/*
 * Holds an address and a zip string, either of which may be null.
 */
package com.lanretix.smartpass.core.model

data class UserArea(val addr: String?, val zip: String?)
