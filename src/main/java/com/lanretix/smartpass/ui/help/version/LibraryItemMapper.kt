package com.lanretix.smartpass.ui.help.version

import com.lanretix.pass.launcher.other.LibraryInfo
import com.lanretix.pass.launcher.other.LicenseInfo

/**
 * One mapper serves two roles chosen by kind. With 0 it is a license click that does nothing. Any
 * other value turns a LibraryInfo into its list key.
 */
class LibraryItemMapper(val kind: Int) : (Any?) -> Any {
    override fun invoke(item: Any?): Any {
        when (kind) {
            0 -> {
                // License click that does nothing (preview)
                item as LicenseInfo
                return Unit
            }
            else -> {
                // List key of a library row
                item as LibraryInfo
                // Lazy list keys must be unique, so library names must not repeat. For example
                // "ADG" gives "item:ADG".
                return "item:" + item.name
            }
        }
    }
}
