/*
 * Pairs a transport's id with its name; both are required and non-null.
 */
package com.lanretix.smartpass.core.model

data class TransportInfo(val id: String, val name: String)
