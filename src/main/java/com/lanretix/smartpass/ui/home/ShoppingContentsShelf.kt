/*
 * Renders shopping contents as a horizontal shelf of image tiles. Each item goes, with its index,
 * to onClick when tapped and to onImpression when its tile is composed.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.core.model.ShoppingContent
import com.lanretix.smartpass.ui.clickable
import com.lanretix.smartpass.ui.home.shopping.ShoppingItem

@Composable
fun ShoppingContentsShelf(
    contents: List<ShoppingContent>,
    loadUniqueKey: String,
    onClick: (IndexedValue<ShoppingContent>) -> Unit,
    onImpression: (IndexedValue<ShoppingContent>) -> Unit,
) {
    // Each item's key is its hashCode. The loadUniqueKey is placed into keySuffix as
    // shopping_contents_ followed by the key.
    HomeShelfLazyRow(
        contents = contents,
        key = { _, item -> item.hashCode() },
        listKey = "shoppingContents",
        keySuffix = "shopping_contents_${loadUniqueKey}",
        modifier = Modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
    ) { _, indexedItem ->
        val (_, item) = indexedItem
        ShoppingItem(
            title = item.title,
            imageUrl = item.imageUrl,
            modifier = Modifier.clickable(onClick = { onClick(indexedItem) }),
        )
        // Because the effect is keyed on Unit, it reports an impression once each time the tile
        // enters composition and does not repeat on recomposition. onDispose does nothing.
        DisposableEffect(key1 = Unit) {
            onImpression(indexedItem)
            onDispose {}
        }
    }
}
