/*
 * View binding for a LinearLayout root that holds a nested fake action-bar binding and an info
 * TextView.
 */
package com.normetor.player.playback.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class DialogKksPlayerInfoBinding implements ViewBinding {
    public final ViewFakeActionbarBinding fakeActionbar;
    public final TextView infoText;
    public final LinearLayout rootView;

    /**
     * The nested binding is kept whole, so its views are reached through fakeActionbar rather than
     * through fields here.
     */
    public DialogKksPlayerInfoBinding(LinearLayout linearLayout, ViewFakeActionbarBinding viewFakeActionbarBinding, TextView textView) {
        rootView = linearLayout;
        fakeActionbar = viewFakeActionbarBinding;
        infoText = textView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
