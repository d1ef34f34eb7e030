/*
 * ViewBinding implementation that declares no view fields.
 */
package com.normetor.player.playback.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewPlayerTitleBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return null;
    }
}
