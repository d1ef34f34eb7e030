/*
 * Typed view binding holding a ConstraintLayout root and its ViewCustomPlayerDetail child. getRoot
 * returns the root, as ViewBinding requires, while the child field gives direct access to the
 * detail view without any lookup.
 */
package com.zalleto.karuta.playback.sdk;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalleto.karuta.playback.ui.playerdetail.ViewCustomPlayerDetail;

public final class PlayerDetailBinding2 implements ViewBinding {
    public final ViewCustomPlayerDetail playerDetailView;
    public final ConstraintLayout rootView;

    public PlayerDetailBinding2(ConstraintLayout rootView, ViewCustomPlayerDetail playerDetailView) {
        this.rootView = rootView;
        this.playerDetailView = playerDetailView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
