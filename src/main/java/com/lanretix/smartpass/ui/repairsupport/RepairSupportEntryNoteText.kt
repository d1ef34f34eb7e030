/*
 * Optional note text with font size and colors, all null by default.
 */
package com.lanretix.smartpass.ui.repairsupport

data class RepairSupportEntryNoteText(
    val text: String? = null,
    val fontSize: Float? = null,
    val backgroundColor: String? = null,
    val fontColor: String? = null
)
