/*
 * Binds a TabViewItem's label, badge container and badge text from its source view and clears them
 * on unbind; it sets no click handlers.
 */
package com.lanretix.pass.launcher.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class TabViewItem_ViewBinding implements Unbinder {
    private TabViewItem target;

    @UiThread
    public TabViewItem_ViewBinding(TabViewItem target, View source) {
        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.tab_text, "field 'mText'", TextView.class);
        // The badge container is looked up untyped, as a plain View. Each lookup throws if its id
        // is absent from source.
        target.mLayoutBadge = Utils.findRequiredView(source, R.id.tab_item_badge, "field 'mLayoutBadge'");
        target.mTextBadge = Utils.findRequiredViewAsType(source, R.id.text_tab_item_badge, "field 'mTextBadge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabViewItem target = this.target;
        // Guards against a second unbind, which would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
        target.mLayoutBadge = null;
        target.mTextBadge = null;

    }
}
