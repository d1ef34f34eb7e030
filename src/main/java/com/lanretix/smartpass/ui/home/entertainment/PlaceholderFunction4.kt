package com.lanretix.smartpass.ui.home.entertainment

/**
 * Default item click callback; it does nothing for any kind.
 */
class PlaceholderFunction4(
    val kind: Int
) : (Any?, Any?, Any?, Any?) -> Unit {
    /**
     * Both kind and all arguments are ignored.
     */
    override fun invoke(template: Any?, flags: Any?, cardItem: Any?, indexed: Any?) {
    }
}
