package com.lanretix.smartpass.ui.home.entertainment

/**
 * Kind 0 returns the key of a content item; every other kind is a no-op shelf callback.
 */
class EntertainmentSelectorCallback(
    val kind: Int
) : (Int, Any?) -> Any? {
    override fun invoke(index: Int, shelfId: Any?): Any? {
        return when (kind) {
            // The index is ignored and the key is the item id alone, so two items with the same id
            // give the same key.
            0 -> (shelfId as EntertainmentContentItem).id
            else -> Unit
        }
    }
}
