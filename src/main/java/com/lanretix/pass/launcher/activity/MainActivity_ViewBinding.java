/*
 * Binds MainActivity's view fields and two click handlers from a layout, and undoes the binding in
 * unbind. The constructor looks up each view by id and either stores it in the target or wires a
 * Butterknife debouncing click listener that calls the target's handler. unbind then clears every
 * field and listener.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.sidebar.SideBarView;
import com.lanretix.pass.launcher.ui.TabView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    private View loginButtonView;
    private View footer5gView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // The findRequired lookups throw when the id is missing or, for the typed lookup, when the
        // view is of another type; the quoted string names the field or method in that error.
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mSideBar'", SideBarView.class);
        target.mRetuenMessageView = Utils.findRequiredViewAsType(source, R.id.text_return_message, "field 'mRetuenMessageView'", TextView.class);
        target.mLayoutTabs = Utils.findRequiredView(source, R.id.layout_tabs, "field 'mLayoutTabs'");
        target.mTabHost = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabHost'", TabView.class);
        target.mTabOverGray = Utils.findRequiredView(source, R.id.tabs_over_gray, "field 'mTabOverGray'");
        target.mLayoutLogin = Utils.findRequiredView(source, R.id.layout_login, "field 'mLayoutLogin'");
        View view = Utils.findRequiredView(source, R.id.footer_5g, "method 'onFooter5G'");
        // The clicked views are kept here only so unbind can remove their listeners.
        this.footer5gView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFooter5G();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.button_login, "method 'onLoginButton'");
        this.loginButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind may run only once: the target reference is cleared first, so a second call finds
        // null and throws. Removing the listeners drops the views' references back to the
        // activity.
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mSideBar = null;
        target.mRetuenMessageView = null;
        target.mLayoutTabs = null;
        target.mTabHost = null;
        target.mTabOverGray = null;
        target.mLayoutLogin = null;
        this.footer5gView.setOnClickListener(null);
        this.footer5gView = null;
        this.loginButtonView.setOnClickListener(null);
        this.loginButtonView = null;
    }
}
