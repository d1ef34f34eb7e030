/*
 * Models which header a mini app shows: with or without a title, and with explicit Int colors or
 * none.
 */
package com.lanretix.smartpass.ui.miniappheader

sealed class MiniAppHeaderData {
    data class HasHeader(var titleText: String, val textColor: Int, val backgroundColor: Int) :
        MiniAppHeaderData()

    data class NoHeader(val textColor: Int, val backgroundColor: Int) : MiniAppHeaderData()
    data class HasHeaderNoColor(var titleText: String) : MiniAppHeaderData()
    data object NoHeaderNoColor : MiniAppHeaderData()
}
