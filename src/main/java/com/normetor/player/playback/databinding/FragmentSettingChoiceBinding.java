/*
 * View binding for a LinearLayoutCompat root that holds a nested fake action-bar binding and a
 * RecyclerView.
 */
package com.normetor.player.playback.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSettingChoiceBinding implements ViewBinding {
    public final ViewFakeActionbarBinding fakeActionbar;
    public final RecyclerView recyclerView;
    public final LinearLayoutCompat rootView;

    /**
     * Accepts an already built ViewFakeActionbarBinding and stores it with the list and the root,
     * without any checks.
     */
    public FragmentSettingChoiceBinding(LinearLayoutCompat linearLayoutCompat, ViewFakeActionbarBinding viewFakeActionbarBinding, RecyclerView recyclerView) {
        rootView = linearLayoutCompat;
        fakeActionbar = viewFakeActionbarBinding;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
