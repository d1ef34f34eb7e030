/*
 * Hosts the maintenance screen inside a classic Android view, keeping the Maintenance value and a
 * visibility flag in Compose state so that changing either recomposes the content. Content returns
 * early while hidden. Otherwise it gets a MaintenanceViewModel from the nearest
 * ViewModelStoreOwner and renders MaintenanceScreen inside SmartpassTheme. A link tap logs a tap
 * event and opens the URL with an ACTION_VIEW intent. The other callback logs the screen view at
 * most once per view model and then records the last access time.
 */
package com.lanretix.smartpass.ui.maintenance

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.ui.SmartpassTheme

class MaintenanceComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs, 0) {
    /**
     * Starts as JsonNotFound until a caller assigns maintenance; because this is Compose state,
     * each assignment recomposes Content.
     */
    private val maintenanceState: MutableState<Maintenance> = mutableStateOf(Maintenance.JsonNotFound)
    var maintenance: Maintenance
        get() = maintenanceState.value
        set(value) {
            maintenanceState.value = value
        }

    /**
     * Seeded from the view's visibility at construction, where 0 is View.VISIBLE; setVisibility
     * keeps it current after that.
     */
    private val visibleState = mutableStateOf(visibility == 0)
    var visible by visibleState

    init {
        // Keeps the composition until the view tree's lifecycle owner is destroyed, rather than
        // disposing it when the view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    @Composable
    override fun Content() {
        if (!visible) {
            return
        }
        // Throws instead of continuing, because viewModel needs a store to scope the instance to.
        val current = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras = when (current) {
            is HasDefaultViewModelProviderFactory -> current.defaultViewModelCreationExtras

            else -> CreationExtras.Empty
        }
        // Scoped to that owner, so the pvSent flag outlives recompositions of this view for as
        // long as the owner lives.
        val viewModel = viewModel(MaintenanceViewModel::class, current, null, null, extras)

        SmartpassTheme {
            MaintenanceScreen(maintenance, { url: String ->
                // The link tap (the help package's shared lambda, mode 19, did the same).
                viewModel.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                    screenName = "メンテナンス"
                    eventCategory = "メンテナンス"
                    eventAction = "メンテナンス"
                    eventLabel = "メンテナンス詳細"
                }
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }, { sendPageViewAndLastAccessedDTime(viewModel) })
        }
    }

    // Keeps the Compose-side visibility state in step with the view's visibility.
    override fun setVisibility(visibility: Int) {
        // Only flips the state when visibility crosses VISIBLE, so INVISIBLE and GONE both count
        // as hidden, and repeated calls with the same kind of value leave the state untouched.
        if (visible && (visibility != 0)) {
            visible = false
        } else if (!visible && (visibility == 0)) {
            visible = true
        }
        super.setVisibility(visibility)
    }

    companion object {
        // Sends the screen view event only once per view model, then records the last access time.
        private fun sendPageViewAndLastAccessedDTime(viewModel: MaintenanceViewModel) {
            if (!viewModel.pvSent) {
                // Only the screen name is set (the help package's shared lambda, mode 18).
                viewModel.firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) { screenName = "メンテナンス" }
                viewModel.pvSent = true
            }
            viewModel.analyticsManager.sendLastAccessedDTime()
        }
    }
}
