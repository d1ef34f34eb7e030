package com.lanretix.smartpass.ui.home.entertainment

/**
 * Passes the title together with its index to [callback].
 */
class IndexedFrameCallback(
    val index: Int,
    val title: String,
    val callback: (IndexedValue<String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Builds a new pair on every call, for example index 2 and title "A" give IndexedValue(2,
        // "A").
        callback.invoke(
            IndexedValue(
                index = index,
                value = title
            )
        )
    }
}
