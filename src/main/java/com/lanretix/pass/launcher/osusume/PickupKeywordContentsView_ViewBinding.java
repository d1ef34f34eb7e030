/*
 * Connects PickupKeywordContentsView's title and recycler fields to views found in a source view,
 * and clears the fields again on unbind.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.obnotia.galaxy.ast.R;

public class PickupKeywordContentsView_ViewBinding implements Unbinder {
    private PickupKeywordContentsView target;

    @UiThread
    public PickupKeywordContentsView_ViewBinding(PickupKeywordContentsView target, View source) {
        this.target = target;

        // Both lookups are required: a missing view or a view of the wrong type throws instead of
        // leaving the field null.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PickupKeywordContentsView target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mRecyclerView = null;
    }
}
