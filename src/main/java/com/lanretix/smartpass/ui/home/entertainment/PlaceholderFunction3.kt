package com.lanretix.smartpass.ui.home.entertainment

/**
 * Default three-argument callback; it does nothing for any kind.
 */
class PlaceholderFunction3(
    val kind: Int
) : (Any?, Any?, Any?) -> Unit {
    /**
     * Both kind and all arguments are ignored.
     */
    override fun invoke(sectionTitle: Any?, index: Any?, page: Any?) {
    }
}
