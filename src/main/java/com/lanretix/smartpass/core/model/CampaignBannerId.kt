/*
 * Wraps a string so that banner ids can't be mixed up with plain strings.
 */
package com.lanretix.smartpass.core.model

data class CampaignBannerId(val value: String)
