/*
 * Pairs a display title with a URL for one policy link.
 */
package com.lanretix.smartpass.ui.policy

data class Link(val title: String, val url: String)
