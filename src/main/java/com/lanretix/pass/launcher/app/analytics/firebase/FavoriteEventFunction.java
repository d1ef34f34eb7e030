/*
 * Fills the FirebaseAnalyticsEventParams object passed to invoke with four captured strings, and
 * selector decides which fields they land in and which fixed values go beside them. Screen names
 * and titles pass through take100 first, so long values are cut to 100 characters. Every branch
 * except case 3 returns Unit, and case 3 returns the params object itself.
 */
package com.lanretix.pass.launcher.app.analytics.firebase;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One class serves eight selector values, 0 to 6 plus a default, so a caller must pass the number
 * that matches the fields it wants filled.
 */
public final class FavoriteEventFunction implements Function1 {
    public final String $buttonLabel;
    public final String $buttonName;
    public final String $couponCategory;
    public final String $popupName;
    public final int selector;

    /**
     * The argument order differs from the field order: selector comes second, between buttonName
     * and the other three strings.
     */
    public FavoriteEventFunction(String buttonName, int selector, String buttonLabel, String popupName, String couponCategory) {
        this.selector = selector;
        this.$buttonName = buttonName;
        this.$buttonLabel = buttonLabel;
        this.$popupName = popupName;
        this.$couponCategory = couponCategory;
    }

    @Override
    public final Object invoke(Object eventParams) {
        String buttonName = this.$buttonName;
        String buttonLabel = this.$buttonLabel;
        String popupName = this.$popupName;
        // The $couponCategory value is read here as videoId, and the case decides where it ends
        // up: frame name in case 0, autoplay in case 3, pattern in case 6 and coupon category in
        // the default.
        String videoId = this.$couponCategory;
        switch (this.selector) {
            // Cases 0 to 5 fill what the component's Favorite.onMusicTap and onVideoTap,
            // FavoriteMusicList.onModalButtonTap, MusicPlayer.onMusicPlay and VideoPlayer's
            // onVideoPlayerClose and onButtonTap fill, from the same four strings in order.
            case 0: {
                FirebaseAnalyticsEventParams params = (FirebaseAnalyticsEventParams) eventParams;
                params.setScreenName(take100(buttonName));
                params.setPlaylistId(buttonLabel);
                params.setPlaylistName(popupName);
                params.setFrameName(videoId);
                return Unit.INSTANCE;
            }
            case 1: {
                FirebaseAnalyticsEventParams params = (FirebaseAnalyticsEventParams) eventParams;
                params.setScreenName(take100(buttonName));
                params.setSeriesTitle(take100(buttonLabel));
                params.setEpisodeTitle(take100(popupName));
                params.setFrameName(videoId);
                return Unit.INSTANCE;
            }
            case 2: {
                FirebaseAnalyticsEventParams params = (FirebaseAnalyticsEventParams) eventParams;
                params.setScreenName(take100(buttonName));
                params.setButtonName(buttonLabel);
                params.setPopupName(popupName);
                params.setPattern(videoId);
                return Unit.INSTANCE;
            }
            case 3: {
                FirebaseAnalyticsEventParams params = (FirebaseAnalyticsEventParams) eventParams;
                // The three event fields get the literal "not set" before the screen and playlist
                // fields are filled, and the filled params object is returned in place of Unit.
                params.setEventCategory("not set");
                params.setEventAction("not set");
                params.setEventLabel("not set");
                params.setScreenName(take100(buttonName));
                params.setPlaylistId(buttonLabel);
                params.setPlaylistName(popupName);
                params.setAutoplay(videoId);
                return params;
            }
            case 4:
            // Selectors 4 and 5 share this body, so they fill exactly the same fields.
            case 5: {
                FirebaseAnalyticsEventParams params = (FirebaseAnalyticsEventParams) eventParams;
                params.setScreenName(take100(buttonName));
                params.setSeriesTitle(take100(buttonLabel));
                params.setEpisodeTitle(take100(popupName));
                params.setButtonName(videoId);
                return Unit.INSTANCE;
            }
            case 6:
                FirebaseAnalyticsEventParams favoriteParams = (FirebaseAnalyticsEventParams) eventParams;
                // Here and in the default, the screen name is a fixed literal rather than take100
                // of buttonName, and buttonName goes to the button name field or the event
                // category field instead.
                favoriteParams.setScreenName("お気に入り");
                favoriteParams.setButtonName(buttonName);
                favoriteParams.setButtonLabel(buttonLabel);
                favoriteParams.setPopupName(popupName);
                favoriteParams.setPattern(videoId);
                return Unit.INSTANCE;
            // Any selector outside 0 to 6 lands here, negative ones included.
            default:
                FirebaseAnalyticsEventParams homeParams = (FirebaseAnalyticsEventParams) eventParams;
                homeParams.setScreenName("ホーム");
                homeParams.setEventCategory(buttonName);
                homeParams.setEventAction(buttonLabel);
                homeParams.setEventLabel(popupName);
                homeParams.setCouponCategory(videoId);
                return Unit.INSTANCE;
        }
    }

    /** The first 100 characters, as the component's send blocks keep them. */
    private static String take100(String value) {
        // Null and values of at most 100 chars come back as given. A 150-char value keeps chars 0
        // to 99, where length counts UTF-16 units.
        return value == null || value.length() <= 100 ? value : value.substring(0, 100);
    }
}
