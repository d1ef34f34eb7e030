package com.lanretix.smartpass.ui.enquete

internal class GenreSelectionHandler(
    private val onSelectedItemChange: (Enquete.GenreId, Boolean) -> Unit,
    private val item: Enquete.GenreItem
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        // Wraps the item's raw id in a GenreId and forwards the new selection state.
        onSelectedItemChange(Enquete.GenreId(item.id), isSelected)
    }
}
