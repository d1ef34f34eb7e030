/*
 * Implements a one-argument function that captures two untyped values and, by kind, casts both
 * captures and the argument to the types its branch needs. Most branches forward all three to a
 * library or analytics helper and return its result. Several instead fill a
 * FirebaseAnalyticsEventParams from the captures, one plays a click sound before calling a
 * captured Boolean callback, and the final branch builds and returns a configured InnerWebView.
 * Captures are fixed at construction but checked only when invoke runs, so a wrong pairing fails
 * at call time.
 */
package app.lambdas

import android.content.Context
import android.os.Parcel
import android.view.SoundEffectConstants
import android.view.View
import androidx.collection.MutableScatterSet
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransitionKt
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TransitionKt
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManagerKt
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import com.lanretix.pass.launcher.activity.InnerWebView
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproInAppUserProperty
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproUserPropertyComponent
import com.lanretix.smartpass.abtesting.DailySideMenuFirstViewAbTestManager
import com.lanretix.smartpass.abtesting.MyPageWeatherNaviPanelAbTestManager
import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.ui.ai.AgreementWebViewClient
import com.lanretix.smartpass.ui.ai.ScrollEndListener
import kotlinx.coroutines.CoroutineScope

/**
 * 2つの値 [captured] と [captured2] を捕捉した引数1つのラムダ群。[kind] で処理を選ぶ。
 */
class MultiActionFunction(@JvmField val kind: Int, @JvmField val captured: Any?, @JvmField val captured2: Any?) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val captured = captured
        val captured2 = captured2
        // A mismatch in captured, captured2 or p1 throws ClassCastException. A null capture also
        // throws wherever the cast target is non-null.
        return when (kind) {
            // captured is the component itself and captured2 a Context; both are forwarded ahead
            // of the property argument.
            0 -> ReproUserPropertyComponent.applySettingPush(captured as ReproUserPropertyComponent, captured2 as Context, p1 as ReproInAppUserProperty)
            1 -> {
                val param: FirebaseAnalyticsEventParams = p1 as FirebaseAnalyticsEventParams
                val item: GlobalNavigationItem = captured as GlobalNavigationItem
                param.screenName = "ホーム"
                param.eventCategory = "グローバルメニュー"
                // The captured item must be non-null, and its text becomes the event label.
                param.eventLabel = item.text
                // The cast is to a nullable type, so a null captured2 leaves param.text null
                // instead of throwing.
                val source: GlobalNavigationBubble? = captured2 as GlobalNavigationBubble?
                param.text = source?.text
                Unit
            }
            // Kinds 2 to 7 pair two animation or transition objects with a DisposableEffectScope
            // argument, except kind 3, which takes an AnimationScope.
            2 -> InfiniteTransitionKt.b(captured as InfiniteTransition, captured2 as InfiniteTransition.TransitionAnimationState<*, *>, p1 as DisposableEffectScope)
            3 -> SuspendAnimationKt.c(captured as Function2<Any?, Any?, Unit>, captured2 as TwoWayConverter<Any?, AnimationVector>, p1 as AnimationScope<Any?, AnimationVector>)
            4 -> Transition.b(captured as CoroutineScope, captured2 as Transition<Float>, p1 as DisposableEffectScope)
            5 -> TransitionKt.e(captured as Transition<Boolean?>, captured2 as Transition<Boolean?>, p1 as DisposableEffectScope)
            6 -> TransitionKt.h(captured as Transition<Boolean?>, captured2 as Transition.DeferredAnimation<Any?, *>, p1 as DisposableEffectScope)
            7 -> TransitionKt.g(captured as Transition<Float>, captured2 as Transition.TransitionAnimationState<*, *>, p1 as DisposableEffectScope)
            8 -> ContextMenuAreaKt.c(captured as Function0<Unit>, captured2 as ContextMenuState, p1 as Offset)
            9 -> SelectionContainerKt.l(captured as CoroutineScope, captured2 as Clipboard, p1 as AnnotatedString)
            // The captured Function1 is forwarded as given, and its parameter and return types are
            // not checked.
            10 -> SelectionManager.b(captured as SelectionManager, captured2 as Function1<*, *>, p1 as Selection)
            11 -> SelectionManagerKt.b(captured as SelectionManager, captured2 as ContextMenuState, p1 as ContextMenuScope)
            12 -> SelectionManager_androidKt.h(captured as SelectionManager, captured2 as Context, p1 as TextContextMenuBuilderScope)
            13 -> Recomposer.g(captured as Recomposer, captured2 as Throwable, p1 as Throwable)
            // Kinds 14 and 15 pass p1 without a cast, so any argument, including null, reaches the
            // helper.
            14 -> Recomposer.b(captured as ControlledComposition, captured2 as MutableScatterSet<*>, p1)
            15 -> Operations.a(captured as Operations, captured2 as String, p1)
            16 -> `SnapshotStateList$Companion$CREATOR$1`.a(captured as Parcel, captured2 as ClassLoader, p1 as Int)
            17 -> FontFamilyResolverImpl.c(captured as FontFamilyResolverImpl, captured2 as TypefaceRequest, p1 as Function1<*, *>)
            18 -> TypefaceRequestCache.a(captured as TypefaceRequestCache, captured2 as TypefaceRequest, p1 as TypefaceResult)
            19 -> EditProcessor.a(captured as EditCommand, captured2 as EditProcessor, p1 as EditCommand)
            // Kinds 20 to 25 take a captured String plus one more capture and fill the params
            // through a named analytics helper. Kind 25 takes the Boolean? first, so a null there
            // is accepted.
            20 -> FirebaseAnalyticsEventComponent.CouponDetail.fillFloatingActionButtonParams(captured as String, captured2 as FirebaseAnalyticsEventComponent.CouponDetailFloatingActionButton, p1 as FirebaseAnalyticsEventParams)
            21 -> FirebaseAnalyticsEventComponent.Header.fillHeaderTapParams(captured as String, captured2 as FirebaseAnalyticsEventComponent.HeaderTapType, p1 as FirebaseAnalyticsEventParams)
            22 -> FirebaseAnalyticsEventComponent.LocationSettings.buildOsDialogTap(captured as String, captured2 as FirebaseAnalyticsEventComponent.LocationDialogButton, p1 as FirebaseAnalyticsEventParams)
            23 -> FirebaseAnalyticsEventComponent.LocationSettings.buildSmpsDialogImp(captured as String, captured2 as FirebaseAnalyticsEventComponent.LocationDialogType, p1 as FirebaseAnalyticsEventParams)
            24 -> FirebaseAnalyticsEventComponent.NotificationAgree.fillOsDialogTap(captured as String, captured2 as FirebaseAnalyticsEventComponent.NotificationAgreeButton, p1 as FirebaseAnalyticsEventParams)
            25 -> FirebaseAnalyticsEventComponent.UpdateDialogs.onSmpsDialogTapBody(captured as Boolean?, captured2 as String, p1 as FirebaseAnalyticsEventParams)
            26 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                val contentName = captured as String
                val abTestManager = captured2 as DailySideMenuFirstViewAbTestManager
                // The content name is appended to the side-menu prefix, so contentName "news"
                // gives "サイドメニュー_news".
                params.eventAction = "サイドメニュー_$contentName"
                // variant.value is read when the function runs, so the label reflects the variant
                // at event time rather than at construction.
                params.eventLabel = abTestManager.variant.value
                params.eventCategory = abTestManager.category
                Unit
            }
            27 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                val functionType = captured as MyPageUsageReport.Panel.FunctionType
                val abTestManager = captured2 as MyPageWeatherNaviPanelAbTestManager
                // The function type's logLabel is appended, so logLabel "rain" gives
                // "マイページ_天気_NAVI_パネル追加_rain". Label and category come from the manager as in kind
                // 26.
                params.eventAction = "マイページ_天気_NAVI_パネル追加_${functionType.logLabel}"
                params.eventLabel = abTestManager.variant.value
                params.eventCategory = abTestManager.category
                Unit
            }
            28 -> {
                val checked = p1 as Boolean
                val view = captured as View
                val onValueChange = captured2 as (Boolean) -> Unit
                // The click sound is requested before the callback runs, so it plays even if the
                // callback throws. p1 must be a non-null Boolean.
                view.playSoundEffect(SoundEffectConstants.CLICK)
                onValueChange(checked)
                Unit
            }
            else -> {
                // Any kind other than 0 to 28 lands here. p1 must be the Context for the new view,
                // captured the HTML text, and captured2 a no-argument callback; the configured
                // view is returned.
                val context: Context = p1 as Context
                val contentData: String = captured as String
                InnerWebView(context).apply {
                    // Nested scrolling lets the view pass scroll deltas to a cooperating parent.
                    isNestedScrollingEnabled = true
                    // A hardware layer with a null Paint renders the view into an off-screen
                    // hardware texture.
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
                    // JavaScript is switched on before loadData, so scripts in the loaded content
                    // can run.
                    settings.javaScriptEnabled = true
                    // The client receives the same Context that p1 supplied.
                    webViewClient = AgreementWebViewClient(context)
                    // With a null encoding the data is not treated as base64, and the charset is
                    // taken from the MIME type string.
                    loadData(contentData, "text/html;charset=UTF-8", null)
                    // captured2 is cast only after loading has begun, so a wrong type here throws
                    // after the view exists, and the view is never returned.
                    val onScrollEnd: () -> Unit = captured2 as () -> Unit
                    setOnScrollChangeListener(ScrollEndListener(this, onScrollEnd))
                }
            }
        }
    }
}
