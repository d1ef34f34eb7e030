/*
 * View binding that pairs a ConstraintLayout root with one RecyclerView. getRoot hands back the
 * layout.
 */
package com.normetor.player.playback.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogSettingTvBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    public final ConstraintLayout rootView;

    /**
     * Keeps both arguments unchanged and checks neither one for null.
     */
    public DialogSettingTvBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        rootView = constraintLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
