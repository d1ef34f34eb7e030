/*
 * Holds the settings for a popup targeting PopupCardDialogFragment. These are a default
 * PopupConfig built in the constructor, the popup_skip_limit view id, NORMAL display mode, and -1
 * for request code and priority.
 */
package com.zalleto.karuta.playback.sdk;

import com.lanretix.android.smartpass.R;

public final class PopupState {
    public PlayerDetailActivityHolder controller;
    public final int skipLimitId;
    public PopupConfig popupData;
    public final PopupDisplayMode displayMode = PopupDisplayMode.NORMAL;
    public final Class targetClass = PopupCardDialogFragment.class;
    public final int requestCode = -1;
    public final int priority = -1;

    public PopupState() {
        this.skipLimitId = R.id.popup_skip_limit;
        this.popupData = new PopupConfig(false, null, null, null, null, TextAlignment.Center, true, true, null, null, null, null, true);
    }
}
