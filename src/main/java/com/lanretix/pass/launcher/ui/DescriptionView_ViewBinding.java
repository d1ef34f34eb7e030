/*
 * Binds DescriptionView's text view and show-all button from the source view and forwards button
 * clicks to onClickShowAll; unbind releases both, and can succeed only once.
 */
package com.lanretix.pass.launcher.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class DescriptionView_ViewBinding implements Unbinder {
    private DescriptionView target;

    private View showAllButton;

    @UiThread
    public DescriptionView_ViewBinding(DescriptionView target, View source) {
        this.target = target;

        // Throws if either id is missing or if the text view is not a NoWordWrapTextView.
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'mDescriptionView'", NoWordWrapTextView.class);
        View view = Utils.findRequiredView(source, R.id.show_all_view, "field 'mShowAllButton' and method 'onClickShowAll'");
        target.mShowAllButton = view;
        showAllButton = view;
        // The debouncing listener suppresses rapid repeat clicks before it calls the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickShowAll();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DescriptionView target = this.target;
        // Calling unbind twice throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDescriptionView = null;
        target.mShowAllButton = null;

        // The listener captures the target, so it is detached before the view reference is
        // dropped.
        showAllButton.setOnClickListener(null);
        showAllButton = null;

    }
}
