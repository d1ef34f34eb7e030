package com.lanretix.smartpass.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.runtime.Composable

/** TopAppBarに表示する通知のアイコン */
val TopAppBarNotificationsIcon: @Composable () -> Unit = {
    vectorIcon(Icons.Default.Notifications, null)
}
