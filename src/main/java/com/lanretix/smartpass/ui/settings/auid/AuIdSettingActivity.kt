/*
 * Hosts the au ID settings screen in Compose and routes its callbacks. A back tap sends a
 * back-button analytics event and then defers to the back dispatcher. An item tap sends a
 * ListItemTap event carrying the item's name and then reaches onClickItem. Depending on the item's
 * kind and flag, onClickItem opens AuIdSwitchActivity, the in-app web view activity with name and
 * url extras, or an external ACTION_VIEW intent.
 */
package com.lanretix.smartpass.ui.settings.auid

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AuIdSettingActivity : Hilt_AuIdSettingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is set up to draw behind the system bars
        // before any content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SmartpassTheme {
                // viewModel() scopes the view model to this activity, so recompositions and
                // configuration changes get the same instance.
                val viewModel = viewModel<AuIdSettingViewModel>()
                AuIdSettingScreen(
                    viewModel = viewModel,
                    // The back event is sent before the screen leaves.
                    onClickBack = {
                        AnalyticsComponent.sendBackButtonEvent(viewModel.application, "au ID設定")
                        onBackPressedDispatcher.onBackPressed()
                    },
                    onClickItem = { item ->
                        // The list-tap event carries the item name and is sent before the item
                        // opens.
                        viewModel.firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.ListItemTap) {
                            screenName = "Example Account設定"
                            eventCategory = "Example Account設定"
                            eventAction = item.name
                            eventLabel = item.name
                            listItemName = item.name
                        }
                        onClickItem(item)
                    },
                )
            }
        }
    }

    private fun onClickItem(item: AuIdSettingItem) {
        // A new AuIdSettingItem subtype needs a branch here, because a when over a sealed type
        // must be exhaustive.
        when (item) {
            is AuIdSettingItem.AuIdSwitch -> startActivity(Intent(this, AuIdSwitchActivity::class.java))
            is AuIdSettingItem.Url -> {
                if (item.openWithWebView) {
                    // The item's name and url are passed under the literal keys name and url.
                    val intent = Intent(this, AuIdWebViewActivity::class.java)
                        .putExtra("name", item.name)
                        .putExtra("url", item.url)
                    startActivity(intent)
                } else {
                    // If no installed app can handle the URL, ActivityNotFoundException is caught
                    // and the tap has no visible effect.
                    try {
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                        )
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
        }
    }

    companion object
}
