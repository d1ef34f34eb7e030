/*
 * Shows a delete-confirmation alert at most 400dp wide, built from string resources for its
 * message and its delete and cancel buttons, with the text argument left null.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.AlertDialogWithTextBody

/**
 * Alert screen for deletion confirmation
 *
 */
@Composable
fun FavoriteDeleteDetailDialog() {
    AlertDialogWithTextBody(
	    onClickConfirmButton = {  },
	    confirmButton = stringResource(R.string.common_delete),
	    onClickDismissButton = {  },
	    modifier = Modifier.widthIn(max = 400.dp),
	    dismissButtonText = stringResource(R.string.cancel),
        onDismissRequest = { },
        text = null,
        message = stringResource(R.string.favorite_list_delete_confirm),
    )
}
