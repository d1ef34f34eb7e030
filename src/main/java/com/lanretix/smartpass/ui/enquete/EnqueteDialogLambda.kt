/*
 * Replays one of three composables with the same five captured arguments, chosen by variant: 0 is
 * GenreCheckboxItem, 1 is GenreRadioItem, and any other value is ActionButton. Every branch passes
 * the stored changed flags with the lowest bit set. The changed value given to invoke is not used.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.home.ponta.ActionButton

// Recompose callback shared by the two genre item kinds (variants 0 and 1) and the ponta action button.
internal class EnqueteDialogLambda(
    private val text: String,
    private val selected: Boolean,
    private val onChange: (Boolean) -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val variant: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        when (variant) {
            0 -> GenreCheckboxItem(text, selected, onChange, modifier, composer, updateChangedFlags(this.changed or 1))
            1 -> GenreRadioItem(text, selected, onChange, modifier, composer, updateChangedFlags(this.changed or 1))
            else -> ActionButton(text, selected, onChange, modifier, composer, updateChangedFlags(this.changed or 1))
        }
    }
}
