/*
 * Pairs an icon and a label resource with the action to run when this footer entry is tapped.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal class ResultBodyFooterItem(
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
    val onclickItem: () -> Unit
)
