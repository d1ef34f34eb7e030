/*
 * Packs the arguments of four large composable calls into sixteen untyped slots, g through v, plus
 * two flag ints, e and f. It runs the call chosen by d when invoked as a Function2 with a Composer
 * and an Int. Slots are read strictly by position, so the order in which a caller fills them must
 * match the parameter order of the chosen call. Kind 0 hands on every slot, both flags and p2
 * unchanged. Kinds 1 to 3 ignore p2, set bit 0 of e and pass f through updateChangedFlags as it
 * is.
 */
package androidx.compose.runtime.internal

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.pass.launcher.activity.TabOsusumeHelper
import com.lanretix.pass.launcher.activity.OsusumeTabAction
import com.lanretix.pass.launcher.activity.WeeklyShelfClickHandler
import com.lanretix.smartpass.ui.favorite.FavoriteContent
import com.lanretix.smartpass.ui.favorite.FavoriteMemberContent
import com.lanretix.smartpass.ui.favorite.FavoriteScreenSpacing
import com.lanretix.smartpass.ui.favorite.FavoriteTapHandler
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel
import com.lanretix.smartpass.ui.favorite.FavoriteFragmentAction
import com.lanretix.smartpass.ui.favorite.FavoriteEventHandler
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

// Composable callback whose body is chosen by [d].
class g_2(
    @JvmField val g: Any?,
    @JvmField val h: Any?,
    @JvmField val i: Any?,
    @JvmField val j: Any?,
    @JvmField val k: Any?,
    @JvmField val l: Any?,
    @JvmField val m: Any?,
    @JvmField val n: Any?,
    @JvmField val o: Any?,
    @JvmField val p: Any?,
    @JvmField val q: Any?,
    @JvmField val r: Any?,
    @JvmField val s: Any?,
    @JvmField val t: Any?,
    @JvmField val u: Any?,
    @JvmField val v: Any?,
    @JvmField val e: Int,
    @JvmField val f: Int,
    @JvmField val d: Int,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any d other than 0, 1 or 2, such as 7, falls into the last branch and renders
        // FavoriteMemberContent.
        when (d) {
            0 -> {
                val composer = p1 as Composer
                val p2Int = p2 as Int
                // Slot g must be a ComposableLambdaImpl, but h through v stay untyped and are
                // forwarded as Any?, so no other type is checked here.
                return ComposableLambdaImpl.d(
                    g as ComposableLambdaImpl,
                    h,
                    i,
                    j,
                    k,
                    l,
                    m,
                    n,
                    o,
                    p,
                    q,
                    r,
                    s,
                    t,
                    u,
                    v,
                    e,
                    f,
                    composer,
                    p2Int
                )
            }

            1 -> {
                val composer = p1 as Composer
                @Suppress("UNUSED_VARIABLE")
                val p2Int = p2 as Int
                // Each slot is cast before the call, so a wrong class fails here with
                // ClassCastException before TabOsusumeScreen starts. Casts to function types check
                // only the arity, for example Function1 for k. A lambda with other parameter types
                // therefore passes here and can fail only later, when it is called.
                val helper = g as TabOsusumeHelper
                val viewModel = h as TabOsusumeViewModel
                val state = i as LazyListState
                val onRefresh = j as Function0<Unit>
                val onClickLimitedNoticeItem = k as Function1<Any?, Unit>
                val onClickNoticeItem = l as Function1<Any?, Unit>
                val onClickMultipleCouponPanel = m as Function0<Unit>
                val onClickDailyItem = n as Function2<Any?, Any?, Unit>
                val onClickDailyLocationSetting = o as Function0<Unit>
                val onClickDailySetting = p as Function0<Unit>
                val onClickVideoAutoPlaySetting = q as OsusumeTabAction
                val onAdPositionChanged = r as Function1<Any?, Unit>
                val onTouchEvent = s as Function1<Any?, Unit>
                val onClickContent = t as Function1<Any?, Unit>
                val onClickCampaignBanner = u as Function1<Any?, Unit>
                val onClickPickableItem = v as WeeklyShelfClickHandler
                // Two flag ints go along: e with bit 0 set, so 8 becomes 9, and f as it is, both
                // passed through updateChangedFlags.
                helper.TabOsusumeScreen(
                    viewModel,
                    state,
                    onRefresh,
                    onClickLimitedNoticeItem,
                    onClickNoticeItem,
                    onClickMultipleCouponPanel,
                    onClickDailyItem,
                    onClickDailyLocationSetting,
                    onClickDailySetting,
                    onClickVideoAutoPlaySetting,
                    onAdPositionChanged,
                    onTouchEvent,
                    onClickContent,
                    onClickCampaignBanner,
                    onClickPickableItem,
                    composer,
                    updateChangedFlags(e or 1),
                    updateChangedFlags(f)
                )
                // Kinds 1 to 3 return Unit after the call, and only kind 0 passes its delegate's
                // result back to the caller.
                return Unit
            }

            2 -> {
                val composer = p1 as Composer
                @Suppress("UNUSED_VARIABLE")
                val p2Int = p2 as Int
                // Kind 2 and the last branch read the slots with the same layout except for h.
                // Here h may be any MemberState, while the last branch needs the narrower
                // MemberState.Success.Member.
                val spacing = FavoriteScreenSpacing
                // From l onward, the handler slots follow a fixed pattern of FavoriteTapHandler,
                // FavoriteEventHandler and FavoriteFragmentAction. Swapping two slots of different
                // types fails a cast at once, while swapping two of the same type goes unnoticed
                // and the handlers run exchanged.
                FavoriteContent(
                    g as TabFavoriteViewModel.UiState,
                    h as TabFavoriteViewModel.MemberState,
                    i as TabFavoriteViewModel.CouponState,
                    j as TabFavoriteViewModel.MusicState,
                    k as TabFavoriteViewModel.VideoState,
                    l as FavoriteTapHandler,
                    m as FavoriteTapHandler,
                    n as FavoriteEventHandler,
                    o as FavoriteEventHandler,
                    p as FavoriteTapHandler,
                    q as FavoriteEventHandler,
                    r as FavoriteTapHandler,
                    s as FavoriteEventHandler,
                    t as FavoriteFragmentAction,
                    u as FavoriteEventHandler,
                    v as FavoriteFragmentAction,
                    composer,
                    updateChangedFlags(e or 1),
                    updateChangedFlags(f)
                )
                return Unit
            }

            else -> {
                val composer = p1 as Composer
                @Suppress("UNUSED_VARIABLE")
                val p2Int = p2 as Int
                val spacing = FavoriteScreenSpacing
                // If h holds any MemberState that is not a Success.Member, this cast throws, so
                // this kind needs h to already be that narrower type.
                FavoriteMemberContent(
                    g as TabFavoriteViewModel.UiState,
                    h as TabFavoriteViewModel.MemberState.Success.Member,
                    i as TabFavoriteViewModel.CouponState,
                    j as TabFavoriteViewModel.MusicState,
                    k as TabFavoriteViewModel.VideoState,
                    l as FavoriteTapHandler,
                    m as FavoriteTapHandler,
                    n as FavoriteEventHandler,
                    o as FavoriteEventHandler,
                    p as FavoriteTapHandler,
                    q as FavoriteEventHandler,
                    r as FavoriteTapHandler,
                    s as FavoriteEventHandler,
                    t as FavoriteFragmentAction,
                    u as FavoriteEventHandler,
                    v as FavoriteFragmentAction,
                    composer,
                    updateChangedFlags(e or 1),
                    updateChangedFlags(f)
                )
                return Unit
            }
        }
    }
}
