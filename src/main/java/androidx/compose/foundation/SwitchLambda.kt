/*
 * Implements many small one-argument callbacks in one Function1 class: each instance stores a
 * branch index and three captured values, and invoke picks the behaviour by that index. Each
 * branch casts the captures and the argument to the types it needs. Some branches forward
 * everything to a helper. Others fill Firebase analytics parameter objects. The rest have their
 * own logic for image loading states, footer icons, impression visibility, web navigation and
 * graphics layer transforms. The fields are read-only, so calls share no state of their own, but
 * several branches change the objects they captured or were passed.
 */
package androidx.compose.foundation

import android.content.Context
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import coil.compose.AsyncImagePainter
import coil.request.NullRequestDataException
import com.lanretix.android.smartpass.Main
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.pass.launcher.x.FooterComponent
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.repository.TanukiApiType
import com.lanretix.smartpass.ui.ImpressionHolder
import com.lanretix.smartpass.ui.ImpressionState
import com.lanretix.smartpass.ui.ai.AiChatIndexedLambda
import com.lanretix.smartpass.ui.ai.PontaShelfItemsIndexedDefault1
import com.lanretix.smartpass.ui.ai.PontaShelfItemsIndexedDefault2
import com.lanretix.smartpass.ui.ai.PontaShelfItemsIndexedDefault3
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel
import com.lanretix.smartpass.ui.daily.EditDailyContentsFragmentAction
import com.lanretix.smartpass.ui.daily.EditDailyContentsScreenClickListener
import com.lanretix.smartpass.ui.daily.EditDailyContentsViewModel
import com.lanretix.smartpass.ui.help.HelpWebViewActivity
import com.lanretix.smartpass.ui.home.anshin.HomeAnshinAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics
import dev.chrisbanes.haze.HazeState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Nothing is type-checked when an instance is built. A capture of the wrong type for its branch
 * fails only when invoke runs, with a ClassCastException from the cast.
 */
class SwitchLambda : Function1<Any?, Any?> {
  /**
   * Selects the branch in invoke. Values 0 through 28 have their own branches, and every other
   * value, negative ones included, falls to the graphics layer branch at the end.
   */
  val caseIndex: Int
  /**
   * The three captures are read only by invoke. Which slot holds which value differs per branch,
   * so a constructor call must put each value in the slot the chosen branch casts.
   */
  val firstCapture: Any?
  val secondCapture: Any?
  val thirdCapture: Any?

  constructor(secondCapture: Enum<*>?, firstCapture: String?, thirdCapture: Any?, caseIndex: Int) {
    // This overload takes the second capture first, typed as an enum, and the first capture as a
    // nullable string. It fills the same four fields as the other overload.
    this.caseIndex = caseIndex
    this.secondCapture = secondCapture
    this.firstCapture = firstCapture
    this.thirdCapture = thirdCapture
  }

  /**
   * In this overload the index sits between the second and third capture, so argument order
   * matters when adding call sites.
   */
  constructor(firstCapture: Any?, secondCapture: Any?, caseIndex: Int, thirdCapture: Any?) {
    this.caseIndex = caseIndex
    this.firstCapture = firstCapture
    this.secondCapture = secondCapture
    this.thirdCapture = thirdCapture
  }

  override operator fun invoke(p1: Any?): Any? {
    // Branches 0 to 10 and 13 to 16 pass the captures in slot order, then the argument, to a
    // helper, and return the helper's result unchanged.
    return when (caseIndex) {
      0 ->
          BasicTooltipKt.c(
              firstCapture as String,
              secondCapture as CoroutineScope,
              thirdCapture as BasicTooltipState,
              p1 as SemanticsPropertyReceiver
          )
      1 ->
          LazyStaggeredGridMeasureKt.a(
              firstCapture as List<*>,
              secondCapture as LazyStaggeredGridMeasureContext,
              thirdCapture as LazyLayoutMeasureScope,
              p1 as Placeable.PlacementScope
          )
      // Takes the measure context first and the list second, the reverse of branch 1, and requires
      // an ArrayList rather than any List.
      2 ->
          LazyStaggeredGridMeasureKt.c(
              firstCapture as LazyStaggeredGridMeasureContext,
              secondCapture as ArrayList<*>,
              thirdCapture as LazyLayoutMeasureScope,
              p1 as Placeable.PlacementScope
          )
      // The two LongRef captures are mutable holders, and the same holders are reused on every
      // invoke of this instance.
      3 ->
          TextFieldSelectionState.l(
              firstCapture as Ref.LongRef,
              secondCapture as TextFieldSelectionState,
              thirdCapture as Ref.LongRef,
              p1 as Offset
          )
      4 ->
          TextFieldSelectionStateKt.a(
              firstCapture as Function0<*>,
              secondCapture as TextFieldSelectionState,
              thirdCapture as Function0<*>,
              p1 as Offset
          )
      5 ->
          TextFieldSelectionState_androidKt.d(
              firstCapture as TextFieldSelectionState,
              secondCapture as CoroutineScope,
              thirdCapture as Context,
              p1 as TextContextMenuBuilderScope
          )
      // The argument is passed on uncast, so any value, null included, reaches the helper.
      6 ->
          Transformations.e(
              firstCapture as Function1<*, *>,
              secondCapture as Ref.ObjectRef<*>,
              thirdCapture as MediatorLiveData<*>,
              p1
          )
      7 ->
          LifecycleEffectKt.c(
              firstCapture as LifecycleOwner,
              secondCapture as Lifecycle.Event,
              thirdCapture as State<*>,
              p1 as DisposableEffectScope
          )
      8 ->
          LifecycleEffectKt.e(
              firstCapture as LifecycleOwner,
              secondCapture as LifecycleStartStopEffectScope,
              thirdCapture as Function1<*, *>,
              p1 as DisposableEffectScope
          )
      9 ->
          LifecycleEffectKt.s(
              firstCapture as LifecycleOwner,
              secondCapture as LifecycleResumePauseEffectScope,
              thirdCapture as Function1<*, *>,
              p1 as DisposableEffectScope
          )
      // Only the first string must be non-null; the second string and the argument array may be
      // null.
      10 ->
          AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g(
              firstCapture as String,
              secondCapture as String?,
              thirdCapture as Array<Any?>?,
              p1 as SupportSQLiteDatabase
          )
      11 -> {
        // Loading and Error states may be replaced by copies carrying a captured painter. Any
        // other state, and any case whose painter is null, is returned as given.
        var state = p1 as AsyncImagePainter.State
        if (state is AsyncImagePainter.State.Loading) {
          // A null placeholder keeps whatever painter the Loading state already carries.
          val placeholder = firstCapture as Painter?
          if (placeholder != null) {
            state = AsyncImagePainter.State.Loading(placeholder)
          }
        } else if (state is AsyncImagePainter.State.Error) {
          val result = state.result
          // A NullRequestDataException means the request had no data, so the fallback painter is
          // used. Any other failure uses the error painter. Both copies keep the original result.
          if (result.throwable is NullRequestDataException) {
            val fallback = secondCapture as Painter?
            if (fallback != null) {
              state = AsyncImagePainter.State.Error(fallback, result)
            }
          } else {
            val error = thirdCapture as Painter?
            if (error != null) {
              state = AsyncImagePainter.State.Error(error, result)
            }
          }
        }
        state
      }
      12 -> {
        // The drawable becomes the top compound drawable of the button found by name. It is then
        // stored in the footer's map under the same name, replacing any earlier entry.
        val drawable = p1 as StateListDrawable
        val footer = firstCapture as Footer
        val buttonName = secondCapture as JackComponent.JackFooterComponent.ButtonName
        val defaultFooter = thirdCapture as FooterComponent.DefaultFooter
        footer.findButton(buttonName).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        footer.stateListDrawableMap[buttonName] = drawable
        // Refresh the tab immediately when it is the one currently shown
        if (TextUtils.equals(defaultFooter.tag, footer.tabView?.currentTabTag)) {
          footer.updateTabState(defaultFooter.tag, true)
        }
        Unit
      }
      13 ->
          FirebaseAnalyticsEventComponent.Footer.applyTabTapParams(
              firstCapture as String,
              secondCapture as String,
              thirdCapture as FirebaseAnalyticsEventComponent.TabType,
              p1 as FirebaseAnalyticsEventParams
          )
      14 ->
          FirebaseAnalyticsEventComponent.Launch.applyAppOpenParams(
              firstCapture as FirebaseAnalyticsEventComponent.AppOpenType,
              secondCapture as FirebaseAnalyticsEventComponent,
              thirdCapture as Uri,
              p1 as FirebaseAnalyticsEventParams
          )
      15 ->
          FirebaseAnalyticsEventComponent.LocationSettings.buildSmpsDialogTap(
              firstCapture as String,
              secondCapture as FirebaseAnalyticsEventComponent.LocationDialogType,
              thirdCapture as FirebaseAnalyticsEventComponent.LocationDialogButton,
              p1 as FirebaseAnalyticsEventParams
          )
      16 ->
          FirebaseAnalyticsEventComponent.SideMenu.onSideMenuItemTapBody(
              firstCapture as String,
              secondCapture as String,
              thirdCapture as Boolean,
              p1 as FirebaseAnalyticsEventParams
          )
      17 -> {
        val params = p1 as FirebaseAnalyticsEventParams
        val name = firstCapture as String
        val bannerId = secondCapture as String
        val manager = thirdCapture as PontaPassBoostAbTestManager
        // Fills parameters for a banner event. The action is a fixed prefix followed by the banner
        // id, so id 12 ends the action with 12. The label is the manager's A/B test group.
        params.screenName = name
        params.eventAction = "\u30dd\u30a4\u30f3\u30c8\u9084\u5143UP_" + bannerId
        params.eventLabel = manager.abTestGroup
        params.eventCategory = "ppboost_ab"
        Unit
      }
      18 -> {
        val params = p1 as FirebaseAnalyticsEventParams
        val apiType = secondCapture as TanukiApiType
        // Screen name and action come from the API type. The error code and HTTP status are added
        // only when present.
        params.screenName = apiType.pageName
        params.eventCategory = "tanuki"
        params.eventAction = apiType.eventAction
        // An empty error code counts as missing, so the parameter keeps whatever value it already
        // had.
        val errorCode = firstCapture as String?
        if (errorCode != null && errorCode.length > 0) {
          params.errorCode = errorCode
        }
        // The status is written as decimal text, so 404 becomes "404".
        val statusCode = thirdCapture as Int?
        if (statusCode != null) {
          params.httpStatusCode = statusCode.toString()
        }
        Unit
      }
      19 -> {
        val coordinates = p1 as LayoutCoordinates
        val state = firstCapture as ImpressionState
        val impressionHolder = secondCapture as ImpressionHolder
        val key = thirdCapture
        // Compares the element's visible window bounds with its full size. For example, bounds of
        // 100 by 50 on a 100 by 100 element give a height ratio of 0.5, so the element is not
        // fully visible.
        val bounds = coordinates.boundsInWindow()
        val size = coordinates.size
        // Share of the element that is visible in the window, per axis
        val heightRatio = bounds.height / size.height
        val widthRatio = bounds.width / size.width
        // Only a fully visible element moves from NotImpression to Deciding. An element that
        // leaves full view while Deciding goes back to NotImpression. Other states are left alone.
        // If both size and bounds are zero, the ratios are NaN, the comparisons fail and the
        // element counts as not fully visible.
        if (heightRatio >= 1.0f && widthRatio >= 1.0f) {
          if (state == ImpressionState.NotImpression) {
            impressionHolder.updateState(key to ImpressionState.Deciding)
          }
        } else if (state == ImpressionState.Deciding) {
          impressionHolder.updateState(key to ImpressionState.NotImpression)
        }
        Unit
      }
      20 -> {
        val params = p1 as FirebaseAnalyticsEventParams
        val title = firstCapture as String
        val item = secondCapture as PontaAiChatItem.SelectableData
        val eventLabelData = thirdCapture as String
        // The screen name is fixed. Category, action and label come from the captured title, the
        // selected item's text and the captured label string.
        params.screenName = "AI\u30a8\u30fc\u30b8\u30a7\u30f3\u30c8"
        params.eventCategory = title
        params.eventAction = item.text
        params.eventLabel = eventLabelData
        Unit
      }
      21 -> {
        // Registers one lazy list entry per element of the captured list. The key, content-type
        // and composable item-content lambdas are built from that list, and the item content also
        // receives the captured haze state and callback.
        val scope = p1 as LazyListScope
        val items = firstCapture as List<*>
        val itemKey = AiChatIndexedLambda(0)
        scope.items(
            items.size,
            PontaShelfItemsIndexedDefault1(itemKey, items),
            PontaShelfItemsIndexedDefault2(items),
            composableLambdaInstance(
                2039820996,
                true,
                PontaShelfItemsIndexedDefault3(items, secondCapture as HazeState, thirdCapture as Function1<*, *>)
            ) as @Composable LazyItemScope.(Int) -> Unit
        )
        Unit
      }
      22 -> {
        val params = p1 as FirebaseAnalyticsEventParams
        val screenName = firstCapture as String
        val viewModel = secondCapture as TabCouponDetailViewModel
        params.screenName = screenName
        // A label is built only for grouped display with a known count: fixed text, the count,
        // then a fixed suffix, so count 3 puts "3" between them. Otherwise the label is set to
        // null, overwriting any earlier value.
        var label: String? = null
        if (viewModel.isGroupedDisplay) {
          val count = thirdCapture as Int?
          if (count != null) {
            label = "\u30ed\u30fc\u30bd\u30f3\u3067\u4f7f\u3048\u308b\u30af\u30fc\u30dd\u30f3\u3092\u307e\u3068\u3081\u3066\u8868\u793a\u3059\u308b_" +
                count + "\u679a"
          }
        }
        params.eventLabel = label
        // The coupon id is stored as its toString text, next to the coupon title.
        params.contentId = viewModel.couponId().toString()
        params.contentLabel = viewModel.couponTitle
        Unit
      }
      23 -> {
        // Builds and returns a title view for the edit screen. The title comes from a string
        // resource, and the menu button and search keyword field are hidden. Clicks go to a
        // listener holding the view model, the back action and the change state.
        val context = p1 as Context
        val viewModel = firstCapture as EditDailyContentsViewModel
        val onClickBack = secondCapture as EditDailyContentsFragmentAction
        val hasChanges = thirdCapture as State<*>
        val view = CommonTitleView(context, null, 14)
        val title = context.getString(R.string.edit_daily_contents_title)
        view.setTitle(title)
        view.setMenuButtonVisibility(false)
        view.setEditSearchKeywordVisibilityAndLoad(false)
        view.setOnClickListener(EditDailyContentsScreenClickListener(viewModel, onClickBack, hasChanges))
        view
      }
      24 -> {
        // Builds the analytics screen name from the WebView's current URL. It falls back to the
        // captured URL when the view is null or its URL is null or empty. The name is the base
        // name, "Webview(", the URL and a fixed suffix; it is stored on the activity and returned.
        val view = p1 as WebView?
        val name = firstCapture as String
        val url = secondCapture as String
        val activity = thirdCapture as HelpWebViewActivity
        val currentUrl = view?.url
        val shownUrl = if (currentUrl != null && currentUrl.length != 0) currentUrl else null
        val screenName = name + "Webview(" + (shownUrl ?: url) + "\uff09"
        activity.analyticsScreenName = screenName
        screenName
      }
      25 -> {
        val nextUri = p1 as Uri
        val activity = firstCapture as HelpWebViewActivity
        val allowedDomains = thirdCapture as List<String>
        // Returns true once it has started the main screen, an external browser or a custom tab.
        // Returns false when it did none of these.
        var handled = false
        // A URI that HttpsScheme cannot parse goes straight to the external browser.
        val scheme = HttpsScheme.parse(nextUri)
        if (scheme != null) {
          val topUri = Uri.parse("https://portal.example")
          val targetUri = scheme.uri
          // Top page of the service: return to the main screen instead
          val isTopPage =
              if (targetUri.host == topUri.host) {
                // The path is normalised to end in a slash. A null, empty or "/" path therefore
                // counts as the top page, while "/help" becomes "/help/" and does not.
                val rawPath = targetUri.path
                val path =
                    if (rawPath == null) "/"
                    else if (rawPath.length == 0) "/"
                    else if (rawPath.last() != '/') "$rawPath/"
                    else rawPath
                path == "/"
              } else {
                false
              }
          if (isTopPage) {
            // Starts the main activity through a task stack instead of opening the page.
            TaskStackBuilder.create(activity)
                .addNextIntent(Intent(activity, Main::class.java))
                .startActivities()
            handled = true
          } else {
            // Any other page is routed by the activity's resolver: the Browser target opens
            // externally and the custom tab target opens through the app manager.
            val target = activity.urlTargetResolver.resolve(scheme)
            if (target == HttpsScheme.Target.Browser) {
              activity.openExternalBrowser(targetUri)
              handled = true
            } else if (target == HttpsScheme.Target.ChromeCustomTab) {
              activity.launchAppManager.openCustomTab(activity, targetUri.toString())
              handled = true
            } else {
              // For every other target, the host comes from nextUri, not from the parsed URI. A
              // host equal to the captured URI's host is left unhandled.
              val host = nextUri.host
              if (host != (secondCapture as Uri).host) {
                if (host != null) {
                  // A host is allowed when it equals a listed domain or ends with a dot followed
                  // by that domain. With domain D listed, host x.D passes and host xD does not.
                  // Disallowed hosts open externally; allowed ones leave the result false.
                  val allowed = allowedDomains.any { domain -> host == domain || host.endsWith(".$domain") }
                  if (!allowed) {
                    activity.openExternalBrowser(targetUri)
                    handled = true
                  }
                } else {
                  // A missing host also opens in the external browser.
                  activity.openExternalBrowser(targetUri)
                  handled = true
                }
              }
            }
          }
        } else {
          activity.openExternalBrowser(nextUri)
          handled = true
        }
        handled
      }
      26 -> {
        val params = p1 as FirebaseAnalyticsEventParams
        val frame = firstCapture as HomeTitleSettings.FrameData
        val type = secondCapture as HomeAnshinData.Type
        val analytics = thirdCapture as HomeAnshinAnalytics
        // The screen name is fixed; the category is the frame title and the action is the type's
        // raw value.
        params.screenName = "\u30db\u30fc\u30e0"
        params.eventCategory = frame.title
        params.eventAction = type.rawValue
        // A logged-out user gets one fixed label whatever the type; a logged-in user gets a label
        // per type. The when has no else branch, so every Type value needs its own branch for this
        // to compile.
        val label =
            if (!AppRepository.isLogin(analytics.context)) {
              "\u30ed\u30b0\u30a4\u30f3"
            } else {
              when (type) {
                HomeAnshinData.Type.MessageBlock ->
                    "\u8ff7\u60d1\u30e1\u30c3\u30bb\u30fc\u30b8\u30fb\u96fb\u8a71\u30d6\u30ed\u30c3\u30af_\u9077\u79fb"
                HomeAnshinData.Type.DataStorage -> "\u30c7\u30fc\u30bf\u304a\u9810\u304b\u308a_\u9077\u79fb"
                HomeAnshinData.Type.AuWiFi -> "au Wi-Fi_\u9077\u79fb"
                HomeAnshinData.Type.ChargeSpot -> "ChargeSPOT_\u9077\u79fb"
                HomeAnshinData.Type.RepairSupport -> "\u4fee\u7406\u4ee3\u91d1\u30b5\u30dd\u30fc\u30c8_\u9077\u79fb"
                HomeAnshinData.Type.VirusBlock -> "\u30a6\u30a4\u30eb\u30b9\u30d6\u30ed\u30c3\u30af_\u9077\u79fb"
                HomeAnshinData.Type.Other -> "\u4ed6\u306e\u3042\u3093\u3057\u3093\u30b5\u30fc\u30d3\u30b9_\u9077\u79fb"
              }
            }
        params.eventLabel = label
        Unit
      }
      27 -> {
        val params = p1 as FirebaseAnalyticsEventParams
        val dailyType = secondCapture as FirebaseAnalyticsEventComponent.DailyType
        val status = firstCapture as String
        val remainingCapacity = thirdCapture as String
        params.screenName = "\u30db\u30fc\u30e0"
        // Button name and button label both take the daily type's label, and content order is
        // explicitly cleared to null.
        params.buttonName = dailyType.label
        params.buttonLabel = dailyType.label
        params.pattern = status
        params.remainingCapacityBytes = remainingCapacity
        params.contentOrder = null
        Unit
      }
      28 -> {
        val params = p1 as FirebaseAnalyticsEventParams
        val screenName = firstCapture as String
        val impressionType = secondCapture as PontaCardAnalytics.ImpressionType
        // The error code is copied as given, so a null capture clears it.
        params.screenName = screenName
        params.eventLabel = impressionType.eventLabel
        params.errorCode = thirdCapture as String?
        Unit
      }
      else -> {
        // Reached for any index not matched above. Each State's value is read at call time, so
        // later changes apply on the next call. The value must be a Number, converted to Float for
        // the layer's translation and Z rotation; any other value throws a ClassCastException.
        val scope = p1 as GraphicsLayerScope
        val transX = firstCapture as State<*>
        val transY = secondCapture as State<*>
        val rotateZ = thirdCapture as State<*>
        scope.translationX = (transX.value as Number).toFloat()
        scope.translationY = (transY.value as Number).toFloat()
        scope.rotationZ = (rotateZ.value as Number).toFloat()
        Unit
      }
    }
  }
}
