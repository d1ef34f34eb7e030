/*
 * Replays one of twenty-four parameterless composables when Compose restarts a recompose scope. An
 * instance stores a selector id and the change flags of the original call. The runtime calls
 * invoke with the Composer and an int, and invoke picks the composable by id and calls it again
 * with the flags updated. The id alone decides which function runs, so it must match the case
 * table below.
 */
package com.lanretix.smartpass.ui.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lanretix.smartpass.ui.coupon.CouponDetailErrorScreenKt;
import com.lanretix.smartpass.ui.daily.EditDailyContentsScreenKt;
import com.lanretix.smartpass.ui.favorite.FavoriteDeleteDetailDialogKt;
import com.lanretix.smartpass.ui.favorite.FavoriteScreenKt;
import com.lanretix.smartpass.ui.home.HomeFrameScaffoldKt;
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponSelectionScreenKt;
import com.lanretix.smartpass.ui.mypage.MyPageMemberCardKt;
import com.lanretix.smartpass.ui.news.NewsScreenKt;
import com.lanretix.smartpass.ui.overlay.OverlayScreenKt;
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthScreenKt;
import com.lanretix.smartpass.ui.policy.PrivacyPolicyScreenKt;
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryResultBottomSheetKt;
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryResultKt;
import com.lanretix.smartpass.ui.services.ServiceListScreenKt;
import com.lanretix.smartpass.ui.settings.SettingDividerKt;
import com.lanretix.smartpass.ui.setup.PrincipalRetryErrorScreenKt;
import com.lanretix.smartpass.ui.video.VideoDetailScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart lambda that recomposes a parameterless composable selected by id. */
public final class ComponentPreviewLambda implements Function2 {

    /**
     * Selector for the switch in invoke: 0 through 22 each pick a named composable, and every
     * other value, negative ones included, falls through to VideoDetailErrorPreview.
     */
    public final int id;

    /**
     * Change flags recorded for the original composition of the target. They are read on every
     * invoke and never modified, so each replay starts from the same bits.
     */
    public final int changed;

    /**
     * Takes changed first and id second, the reverse of the field declarations. Swapping the
     * arguments still compiles but selects a different composable and passes the wrong flags.
     */
    public ComponentPreviewLambda(int changed, int id) {
        this.id = id;
        this.changed = changed;
    }

    /**
     * The runtime passes the Composer as obj and an int as obj2. The int's getClass call throws
     * NullPointerException if it is null, and the int is otherwise ignored. Every branch returns
     * Unit.INSTANCE.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int changed = this.changed;
        int id = this.id;
        // The Composer arrives untyped, so any other object fails here with ClassCastException
        // before any target runs.
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        switch (id) {
            case 0:
                // changed | 1 sets the lowest bit, which Compose reads as a forced call, so the
                // target body runs instead of being skipped. The result then passes through the
                // runtime's updateChangedFlags before reaching the callee. For example, stored
                // flags of 0 become 1 before that step.
                BottomSheetScaffoldKt.BottomSheetScaffoldPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 1:
                CouponDetailErrorScreenKt.LoadingIndicator(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 2:
                EditDailyContentsScreenKt.GridAreaHeader(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 3:
                EditDailyContentsScreenKt.ListAreaHeader(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 4:
                FavoriteDeleteDetailDialogKt.FavoriteDeleteDetailDialog(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 5:
                FavoriteScreenKt.FavoriteScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 6:
                HomeFrameScaffoldKt.LargeSpacer(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 7:
                HomeFrameScaffoldKt.SmallSpacer(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 8:
                MultipleCouponSelectionScreenKt.renderLoadingIndicator(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 9:
                MyPageMemberCardKt.NonMemberCard(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 10:
                NewsScreenKt.limitedNoticeHeader(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 11:
                OverlayScreenKt.OverlayScreen(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 12:
                PhoneAuthScreenKt.PhoneAuthHeader(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 13:
                PrivacyPolicyScreenKt.Title(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 14:
                RepairSupportEntryResultBottomSheetKt.RequestBody(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 15:
                RepairSupportEntryResultBottomSheetKt.UnknownResultBody(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 16:
                RepairSupportEntryResultKt.UnknownResultTable(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 17:
                RepairSupportEntryResultKt.UnknownSupportText(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 18:
                ServiceListScreenKt.ErrorContent(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 19:
                SettingDividerKt.SettingDivider(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 20:
                PrincipalRetryErrorScreenKt.PrincipalRetryErrorContent(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 21:
                VideoDetailScreenKt.VideoDetailPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            case 22:
                VideoDetailScreenKt.VideoDetailLoadingPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            // Reached by id 23 and by any value outside 0 to 22. A new id added without its own
            // case would run VideoDetailErrorPreview here instead of failing.
            default:
                VideoDetailScreenKt.VideoDetailErrorPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
