/*
 * Looks up ShoppingContentsView's title, more and recycler views in a source view, assigns them to
 * the target's fields, and clears them again on unbind. Each lookup throws an exception naming the
 * field if its id is missing from the source.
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

public class ShoppingContentsView_ViewBinding implements Unbinder {
    private ShoppingContentsView target;

    @UiThread
    public ShoppingContentsView_ViewBinding(ShoppingContentsView target, View source) {
        this.target = target;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
        target.mMoreView = Utils.findRequiredView(source, com.lanretix.android.smartpass.R.id.more_view, "field 'mMoreView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.lanretix.android.smartpass.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShoppingContentsView target = this.target;
        // target is set to null on the first unbind, so a second call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mTitleView = null;
        target.mMoreView = null;
        target.mRecyclerView = null;
    }
}
