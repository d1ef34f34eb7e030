/*
 * Lays out a vertical entertainment shelf: the caller's header comes first, then one horizontal
 * row for each frame item, in list order, each row showing that frame's contents. What each
 * content cell looks like is left to the item lambda, so this code only handles spacing, keys and
 * the click wiring.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.core.model.EntertainmentFrameId
import com.lanretix.smartpass.ui.home.HomeShelfLazyRow

@Composable
fun EntertainmentShelf(
    list: List<EntertainmentFrameItem>,
    onUpdate: (EntertainmentFrameId) -> Unit,
    header: @Composable () -> Unit,
    item: @Composable (EntertainmentFrameItem, IndexedValue<EntertainmentContentItem>) -> Unit,
    listKey: String,
    testTag: String?
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(vertical = 16.dp)
    ) {
        header()
        // Each row's parent key joins listKey and the frame id, so listKey "ent" with frame id
        // value 7 gives "ent_7". Rows therefore stay apart only while frame ids differ within the
        // list. The row's click is bound to onUpdate with that frame id alone, so the callback
        // never says which content was tapped.
        list.forEach { frameItem ->
            HomeShelfLazyRow(
                items = frameItem.contents,
                key = { it.item.id },
                parentKey = "${listKey}_${frameItem.frameId.value}",
                testTag = testTag,
                onClick = { onUpdate(frameItem.frameId) },
                contentPadding = PaddingValues(horizontal = 16.dp)
            ) {
                // The frame is passed along with the indexed content, so the cell can read both
                // its position and its frame.
                item(frameItem, it)
            }
        }
    }
}
