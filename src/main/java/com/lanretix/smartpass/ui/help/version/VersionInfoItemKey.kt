/*
 * Looks up the library at the index, which throws when out of range, then returns defaultKey's
 * result, and VersionInfoNullKey makes that null.
 */
package com.lanretix.smartpass.ui.help.version

import com.lanretix.pass.launcher.other.LibraryInfo

internal class VersionInfoItemKey(
    private val items: List<LibraryInfo>,
    private val defaultKey: VersionInfoNullKey
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = with(items[index]) { defaultKey(index) }
}
