/*
 * Namespace interface holding the ViewType enum, which names player UI elements: the control
 * panels and their top, middle and bottom regions, transport, setting and cast buttons, the
 * casting mask, end-roll and recommendation views, advertisement controls, the live button and the
 * brand icon.
 */
package com.obbedex.bvott.playback.ui.mobile

interface ICustomView {
    enum class ViewType {
        KKS_CONTROL_PANEL,
        CONTROL_PANEL,
        TOP_CONTROL_PANEL,
        MID_CONTROL_PANEL,
        BOT_CONTROL_PANEL,
        BOT_INFO_PANEL,
        BOT_MENU_REGION,
        BOTTOM_CONTROLLER_BAR,
        CASTING_MASK,
        PLAY_BUTTON,
        PAUSE_BUTTON,
        REPLAY_BUTTON,
        LOADING_BAR,
        PREVIOUS_BUTTON,
        NEXT_BUTTON,
        REWIND_BUTTON,
        FAST_FORWARD_BUTTON,
        SETTING_BUTTON,
        CAST_BUTTON,
        BACK_BUTTON,
        BOTTOM_INFO_CONTAINER,
        RECOMMENDATION_CONTAINER,
        RECOMMENDATION_CLICK_MASK,
        END_ROLL_PANEL,
        END_ROLL_PLAY_BUTTON,
        END_ROLL_CLOSE_BUTTON,
        ADVERTISEMENT_CONTROL_PANEL,
        ADVERTISEMENT_PLAY,
        ADVERTISEMENT_PAUSE,
        ADVERTISEMENT_SKIP_AD_BUTTON,
        ADVERTISEMENT_LEARN_MORE,
        LIVE_BUTTON,
        BRAND_ICON,
    }
}
