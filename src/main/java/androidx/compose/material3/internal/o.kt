/*
 * Runs one of four zero-argument actions, chosen by d, on the untyped values stored in e, f, g and
 * h. Each branch casts those four values to the types it needs. The caller must therefore store
 * them in the order and types of the chosen branch, or invoke throws ClassCastException. Kinds 0
 * and 1 return whatever their delegate returns, while kinds 2 and 3 return Unit.
 */
package androidx.compose.material3.internal

import android.content.Context
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.work.ForegroundInfo
import androidx.work.impl.utils.WorkForegroundUpdater
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.ServiceListBubble
import com.lanretix.smartpass.core.model.ServiceListItem
import com.lanretix.smartpass.core.model.ServiceListSection
import com.lanretix.smartpass.location.LocationPermissionState
import com.lanretix.smartpass.ui.home.daily.DailyItemActionHandler
import com.lanretix.smartpass.ui.location.LocationSettingActionHandler
import com.lanretix.smartpass.ui.location.LocationSettingViewModel
import com.lanretix.smartpass.ui.services.NarrowWidthDp
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

// Callback whose body is chosen by [d].
class o(
    @JvmField val d: Int,
    @JvmField val e: Any?,
    @JvmField val f: Any?,
    @JvmField val g: Any?,
    @JvmField val h: Any?,
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any d other than 0, 1 or 2 runs the last branch, which calls the stored three-argument
        // callback.
        when (d) {
            0 -> {
                return BasicTooltipKt.a(
                    e as Function0<Unit>,
                    f as TooltipState,
                    g as CoroutineScope,
                    h as MutableState<Boolean>,
                )
            }

            1 -> {
                return WorkForegroundUpdater.a(
                    e as WorkForegroundUpdater,
                    f as UUID,
                    g as ForegroundInfo,
                    h as Context,
                )
            }

            2 -> {
                val onClickAppLocationSetting = e as LocationSettingActionHandler
                val viewModel = f as LocationSettingViewModel
                val state = g as State<LocationPermissionState>
                val showDeviceLocationRationaleDialog = h as MutableState<Boolean>
                // Only the permission state picks the follow-up action. A disabled provider raises
                // the rationale dialog flag, a missing permission hands off to the action handler,
                // and Enabled does nothing.
                when (state.value) {
                    LocationPermissionState.ProviderDisabled -> showDeviceLocationRationaleDialog.value = true
                    LocationPermissionState.NoPermission -> onClickAppLocationSetting.invoke()
                    LocationPermissionState.Enabled -> {}
                }
                // The tap is logged after the state check in every state, including Enabled, with
                // the localized title read from the application's resources.
                val title = viewModel.application.getString(R.string.location_setting_set_title)
                val firebaseAnalytics =
                    AnalyticsComponent.getInstance(viewModel.application).getFirebaseEvent()
                firebaseAnalytics.send(
                    FirebaseAnalyticsCustomEvent.ListItemTap,
                    DailyItemActionHandler(title, 9)
                )
                // The branch returns Unit whether or not the state check triggered any action.
                return Unit
            }

            else -> {
                // In the call below, f must be non-null because it is cast to a non-null type. By
                // contrast, g and h may be null and reach the callback as null.
                val value = NarrowWidthDp
                (e as Function3<ServiceListSection, ServiceListItem?, ServiceListBubble?, Unit>).invoke(
                    f as ServiceListSection,
                    g as ServiceListItem?,
                    h as ServiceListBubble?,
                )
                return Unit
            }
        }
    }
}
