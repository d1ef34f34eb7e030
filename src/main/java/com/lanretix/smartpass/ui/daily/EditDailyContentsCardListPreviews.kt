/*
 * Preview lambdas that draw the card list as a four-column lazy grid inside a non-clickable
 * surface. surfaceGridLambda wraps gridContentLambda, which fills the grid by calling
 * addCardListItemsPreview.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.ui.component.surfaceNoClick

object EditDailyContentsCardListPreviews {
    /**
     * gridContentLambda is read only when this lambda runs, after the object has set up all its
     * properties, so declaring it below is fine.
     */
    val surfaceGridLambda: @Composable () -> Unit = {
        surfaceNoClick(content = gridContentLambda)
    }

    val gridContentLambda: @Composable () -> Unit = {
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxSize(),
        ) {
            addCardListItemsPreview()
        }
    }
}
