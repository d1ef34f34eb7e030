package com.lanretix.pass.launcher.app.analytics.firebase;

import com.lanretix.android.lola.client.oidc.ModeDispatcher;
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Function1 that fills or builds favorite, music and video event parameters from four captured
 * strings. The argument is cast to FirebaseAnalyticsEventParams.
 */
public final class FavoriteEventFunction implements Function1 {
    public final String $buttonLabel;
    public final String $buttonName;
    public final String $couponCategory;
    public final String $popupName;
    public final int selector;

    /**
     * The selector is the second argument, between buttonName and the other three strings.
     * Reordering the string arguments moves values between event fields.
     */
    public FavoriteEventFunction(String str, int i, String str2, String str3, String str4) {
        this.selector = i;
        this.$buttonName = str;
        this.$buttonLabel = str2;
        this.$popupName = str3;
        this.$couponCategory = str4;
    }

    @Override
    public final Object invoke(Object obj) {
        String buttonName = this.$buttonName;
        String buttonLabel = this.$buttonLabel;
        String popupName = this.$popupName;
        // The fourth captured string goes under the local name videoId. Case 6 sets it as the
        // pattern and the default case as the coupon category.
        String videoId = this.$couponCategory;
        // Cases 0 to 5 delegate and return the helper's result. Case 6 and the default fill the
        // params object here and return Unit.
        switch (this.selector) {
            case 0:
                return FirebaseAnalyticsEventComponent.Favorite.musicTapParams(buttonName, buttonLabel, popupName, videoId, (FirebaseAnalyticsEventParams) obj);
            case 1:
                return FirebaseAnalyticsEventComponent.Favorite.videoTapParams(buttonName, buttonLabel, popupName, videoId, (FirebaseAnalyticsEventParams) obj);
            case 2:
                return FirebaseAnalyticsEventComponent.FavoriteMusicList.modalButtonTapParams(buttonName, buttonLabel, popupName, videoId, (FirebaseAnalyticsEventParams) obj);
            case 3:
                return FirebaseAnalyticsEventComponent.MusicPlayer.buildMusicPlay(buttonName, buttonLabel, popupName, videoId, (FirebaseAnalyticsEventParams) obj);
            case 4:
                return FirebaseAnalyticsEventComponent.VideoPlayer.onVideoPlayerCloseBody(buttonName, buttonLabel, popupName, videoId, (FirebaseAnalyticsEventParams) obj);
            case 5:
                return FirebaseAnalyticsEventComponent.VideoPlayer.onButtonTapBody(buttonName, buttonLabel, popupName, videoId, (FirebaseAnalyticsEventParams) obj);
            case 6:
                FirebaseAnalyticsEventParams $this$send = (FirebaseAnalyticsEventParams) obj;
                // The value read here is not used.
                int index = TabFavoriteViewModel.DEFAULT_INDEX;
                // Fixed screen-name literal, passed with the parameter name labels before the
                // field setters run.
                ModeDispatcher.setScreenNameParam(buttonName, "$buttonName", "$this$send", "お気に入り", $this$send);
                $this$send.setButtonName(buttonName);
                $this$send.setButtonLabel(buttonLabel);
                $this$send.setPopupName(popupName);
                $this$send.setPattern(videoId);
                Unit unit = Unit.INSTANCE;
                return unit;
            default:
                FirebaseAnalyticsEventParams $this$send2 = (FirebaseAnalyticsEventParams) obj;
                // Every selector above 6 lands here. It reuses the same four strings as event
                // category, action, label and coupon category, under a different fixed screen-name
                // literal.
                ModeDispatcher.setScreenNameParam(buttonName, "$category", "$this$send", "ホーム", $this$send2);
                $this$send2.setEventCategory(buttonName);
                $this$send2.setEventAction(buttonLabel);
                $this$send2.setEventLabel(popupName);
                $this$send2.setCouponCategory(videoId);
                Unit unit2 = Unit.INSTANCE;
                return unit2;
        }
    }
}
