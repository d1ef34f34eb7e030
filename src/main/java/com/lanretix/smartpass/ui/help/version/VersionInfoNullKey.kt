/*
 * Key function that gives no key, so every index maps to null.
 */
package com.lanretix.smartpass.ui.help.version

internal object VersionInfoNullKey : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
