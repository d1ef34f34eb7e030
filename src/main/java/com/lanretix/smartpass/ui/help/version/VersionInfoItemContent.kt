/*
 * Turns an index into itemContent's result for that library, and an index outside items throws
 * IndexOutOfBoundsException.
 */
package com.lanretix.smartpass.ui.help.version

import com.lanretix.pass.launcher.other.LibraryInfo

internal class VersionInfoItemContent(
    private val items: List<LibraryInfo>,
    private val itemContent: LibraryItemMapper
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemContent(items[index])
}
