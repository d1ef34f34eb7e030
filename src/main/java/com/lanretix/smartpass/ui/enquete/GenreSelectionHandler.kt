package com.lanretix.smartpass.ui.enquete

internal class GenreSelectionHandler(
    private val onSelectedItemChange: (Enquete.GenreId, Boolean) -> Unit,
    private val item: Enquete.GenreItem
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        // Forwards the item's id and the new selection state.
        onSelectedItemChange(item.id, isSelected)
    }
}
