/*
 * Acts as one Function2 object that repeats a single composable call when it is invoked with a
 * Composer and an Int. The integer kind, fixed at construction, picks the target. Each instance
 * holds two captured arguments and a flags value. invoke casts them to the types that target
 * expects and calls it with the Composer. Kinds 0, 1 and 11 to 28 call app composables with flags
 * rebuilt by updateChangedFlags; kinds 2 to 10 pass the captured values and both invoke arguments
 * to runtime and foundation members and return their result. Every other kind falls to the search
 * category screen.
 */
package app.clicks

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.CompositionLocalKt
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaNImpl
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt
import androidx.compose.runtime.retain.RetainedValuesStore
import androidx.compose.ui.Modifier
import com.lanretix.pass.launcher.activity.OsusumeTabAction
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.LottieImageUrl
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.coupon.CouponBarcodePontaCard
import com.lanretix.smartpass.ui.coupon.CouponBarcodePontaCardUiState
import com.lanretix.smartpass.ui.coupon.CouponDetailActionLambda
import com.lanretix.smartpass.ui.coupon.PontaCardSection
import com.lanretix.smartpass.ui.coupon.ProviderSection
import com.lanretix.smartpass.ui.coupon.TabCouponDetailViewModel
import com.lanretix.smartpass.ui.daily.EditDailyContentsFragmentAction
import com.lanretix.smartpass.ui.daily.EditDailyContentsScreen
import com.lanretix.smartpass.ui.daily.EditDailyContentsViewModel
import com.lanretix.smartpass.ui.daily.FixedCard
import com.lanretix.smartpass.ui.daily.FixedCardType
import com.lanretix.smartpass.ui.enquete.EnqueteViewModel
import com.lanretix.smartpass.ui.enquete.enqueteScreen
import com.lanretix.smartpass.ui.favorite.FavoriteCouponItem
import com.lanretix.smartpass.ui.favorite.FavoriteTextLinks
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel
import com.lanretix.smartpass.ui.home.SubTitle
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.aichat.renderAiChatFab
import com.lanretix.smartpass.ui.home.aichat.renderImage
import com.lanretix.smartpass.ui.home.anshin.HomeAnshinBubble
import com.lanretix.smartpass.ui.home.daily.DailyTitleSemantics
import com.lanretix.smartpass.ui.home.ponta.BubbleMessage
import com.lanretix.smartpass.ui.home.promotion.CloseButton
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeViewModel
import com.lanretix.smartpass.ui.multiplecoupon.StateDialog
import com.lanretix.smartpass.ui.mypage.ChildMenuItem
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthImage
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthUiState
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryScreen
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel
import com.lanretix.smartpass.ui.search.SearchCategoryScreen
import com.lanretix.smartpass.ui.search.SearchViewModel

/**
 * Restart lambda of a composable: [kind] selects the composable that is called again with the
 * captured [first] and [second] arguments and the updated [changedFlags].
 */
class ComposableLambdaWrapper(
    val first: Any?,
    val changedFlags: Int,
    val second: Any?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Reorders its arguments into the primary constructor, so callers can pass the flags third;
     * for example (a, b, 5, 3) gives first = a, changedFlags = 5, second = b and kind = 3.
     */
    constructor(first: Any?, second: Any?, changedFlags: Int, kind: Int) : this(first, changedFlags, second, kind)

    /**
     * p1 must be a Composer and p2 a non-null Int, or the casts below throw before any branch
     * runs. Each captured value is cast again on every call, so a value of the wrong type for its
     * kind fails here rather than at construction.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val p1 = p1 as Composer
        val p2 = p2 as Int
        // Branches are matched by exact value of kind. Only kinds 0 to 28 have their own branch;
        // any other value, including a negative one, reaches the else branch.
        when (kind) {
            0 -> {
                val model = first as TabOsusumeViewModel
                val onClick = second as OsusumeTabAction
                // The lowest bit is set before the runtime adjusts the flags. For example,
                // captured flags 6 become 7, and flags 7 stay 7. The invoke Int p2 is not used in
                // this branch or in the other app branches.
                renderAiChatFab(model, onClick, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            1 -> {
                val url = first as LottieImageUrl
                // Unlike the url, the click action may be null here, while kind 0 requires a
                // non-null OsusumeTabAction.
                val onClick = second as OsusumeTabAction?
                renderImage(url, onClick, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            2 -> {
                // Kinds 2 to 10 return the callee's result directly instead of Unit. They pass
                // changedFlags unmodified, with no lowest bit set, and they pass p2 as well.
                return Transition.a(first as Transition<*>?, second, changedFlags, p1, p2)
            }

            3 -> return ContextMenuScope.b(first as ContextMenuScope?, second as ContextMenuColors?, changedFlags, p1, p2)

            // Here the flags come before the second value in the argument list, unlike kinds 2, 3,
            // 5, 6, 7, 8 and 10.
            4 -> return LazyLayoutItemContentFactoryKt.b(first as LazyLayoutItemProvider?, changedFlags, second, p1, p2)

            5 -> return CompositionLocalKt.a(first as ProvidedValue<*>?, second as Function2<Composer, Int, Unit>?, changedFlags, p1, p2)

            // The first value must be an array of ProvidedValue or null, whereas kind 5 takes a
            // single ProvidedValue.
            6 -> return CompositionLocalKt.c(first as Array<out ProvidedValue<*>>?, second as Function2<Composer, Int, Unit>?, changedFlags, p1, p2)

            7 -> return CompositionLocalKt.b(first as CompositionLocalContext?, second as Function2<Composer, Int, Unit>?, changedFlags, p1, p2)

            8 -> return ComposableLambdaImpl.o(first as ComposableLambdaImpl?, second, changedFlags, p1, p2)

            // The order is first, flags, second; second must be a ComposableLambdaNImpl or null,
            // and first an Array of Any?.
            9 -> return ComposableLambdaNImpl.a(first as Array<Any?>?, changedFlags, second as ComposableLambdaNImpl?, p1, p2)

            10 -> return LocalRetainedValuesStoreKt.a(first as RetainedValuesStore?, second as Function2<Composer, Int, Unit>?, changedFlags, p1, p2)

            11 -> {
                val data = first as AiChatItem.AnimMessageData
                val onComplete = second as Function0<Unit>
                // Calls a member of the captured data object rather than a top-level composable,
                // handing it the completion callback.
                data.setup(onComplete, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            12 -> {
                val onClickPontaReload = first as Function0<Unit>
                val pontaCardUiState = second as CouponBarcodePontaCardUiState
                // Kinds 12 and 13 share the same UI state type but differ in the first value: a
                // plain Function0 here and a CouponDetailActionLambda in kind 13.
                PontaCardSection(onClickPontaReload, pontaCardUiState, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            13 -> {
                val onClickPontaReload = first as CouponDetailActionLambda
                val pontaCardUiState = second as CouponBarcodePontaCardUiState
                CouponBarcodePontaCard(onClickPontaReload, pontaCardUiState, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            14 -> {
                // The view model may be null in this branch, but the provider may not.
                val viewModel = first as TabCouponDetailViewModel?
                val provider = second as TabCouponDetailViewModel.Provider
                ProviderSection(viewModel, provider, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            15 -> {
                val fixedCardType = first as FixedCardType
                // Only the Modifier companion object or null passes this cast; a chained Modifier
                // fails the cast. Kind 22 keeps the same rule.
                val modifier = second as Modifier.Companion?
                FixedCard(fixedCardType, modifier, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            16 -> {
                val model = first as EditDailyContentsViewModel
                val action = second as EditDailyContentsFragmentAction
                EditDailyContentsScreen(model, action, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            17 -> {
                val viewModel = first as EnqueteViewModel
                val onEndEnquete = second as Function0<Unit>
                enqueteScreen(viewModel, onEndEnquete, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            18 -> {
                val modifier = first as Modifier?
                val item = second as TabFavoriteViewModel.CouponContents
                FavoriteCouponItem(modifier, item, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            19 -> {
                // Only the List type is checked at runtime. Element types are not verified, so a
                // list of the wrong elements is only caught where FavoriteTextLinks reads them.
                val links = first as List<*>
                // Generic parameter types are erased, so this cast checks only that second is a
                // Function2. Wrong String parameters surface when the link handler is called.
                val onClickLink = second as Function2<String, String, Unit>
                FavoriteTextLinks(links, onClickLink, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            20 -> {
                val subTitle = first as HomeTitleSettings.SubTitleData
                val modifier = second as Modifier?
                SubTitle(subTitle, modifier, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            21 -> {
                // IndexedValue pairs an index with a value. Its value type is unchecked, the same
                // way as the list in kind 19.
                val indexedValue = first as IndexedValue<*>
                val contentPadding = second as PaddingValues
                HomeAnshinBubble(indexedValue, contentPadding, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            22 -> {
                val title = first as String
                val modifier = second as Modifier.Companion?
                DailyTitleSemantics(title, modifier, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            23 -> {
                val bubble = first as PontaPassBoost.BubbleData
                // The modifier is non-null here, unlike kinds 18, 20 and 27, where a null modifier
                // is accepted.
                val modifier = second as Modifier
                BubbleMessage(bubble, modifier, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            24 -> {
                val viewModel = first as TabOsusumeViewModel
                val modifier = second as Modifier
                CloseButton(viewModel, modifier, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            25 -> {
                // Both the dialog state and the view model may be null in this branch.
                val state = first as MultipleCouponBarcodeViewModel.DialogState?
                val viewModel = second as MultipleCouponBarcodeViewModel?
                StateDialog(state, viewModel, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            26 -> {
                val viewModel = first as TabMyPageViewModel?
                val item = second as TabMyPageViewModel.ChildrenMenuItem
                ChildMenuItem(viewModel, item, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            27 -> {
                val uiState = first as PhoneAuthUiState
                val modifier = second as Modifier?
                PhoneAuthImage(uiState, modifier, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            28 -> {
                val paddingValues = first as PaddingValues
                // The padding is required, but the view model may be null.
                val viewModel = second as RepairSupportEntryViewModel?
                RepairSupportEntryScreen(paddingValues, viewModel, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }

            else -> {
                // The catch-all branch: any kind not matched above is treated as the search
                // category screen. If an unmatched kind carries other captured types, the casts in
                // this branch throw.
                val viewModel = first as SearchViewModel
                // As with kind 19, the parameter type of the Function1 is not checked at runtime.
                val onClickSearch = second as Function1<Any?, Unit>
                SearchCategoryScreen(viewModel, onClickSearch, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            }
        }
        // Reached by kinds 0, 1, 11 to 28 and the fallback branch. Kinds 2 to 10 return earlier
        // with their own result.
        return Unit
    }
}
