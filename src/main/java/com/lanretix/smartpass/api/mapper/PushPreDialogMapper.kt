/*
 * Maps each push pre-dialog response to a PushPreDialog, one for one, filling in defaults for
 * missing fields instead of dropping entries.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.PushPreDialogResponse
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PushPreDialog

internal object PushPreDialogMapper : (List<PushPreDialogResponse>) -> List<PushPreDialog> {
    override fun invoke(
        response: List<PushPreDialogResponse>,
    ): List<PushPreDialog> = response.map {
        // Both variants must be non-empty. If imageUrl is null, or either light or dark is null or
        // empty, both become empty strings.
        val imageUrl = it.imageUrl?.let { url ->
            when {
                url.light.isNullOrEmpty() -> ImageUrl("", "")
                url.dark.isNullOrEmpty() -> ImageUrl("", "")
                else -> ImageUrl(
                    light = url.light,
                    dark = url.dark,
                )
            }
        } ?: ImageUrl("", "")
        // Defaults: id 0, enabled false, a fixed Japanese prompt text, and empty start and end
        // strings.
        PushPreDialog(
            id = it.id ?: 0,
            enabled = it.enabled ?: false,
            imageUrl = imageUrl,
            text = it.text ?: "次の画面で設定してください",
            publicStarted = it.publicStarted ?: "",
            publicEnded = it.publicEnded ?: "",
        )
    }
}
