/*
 * Sets a GlobalNavigationView's child-view fields and later clears them. The constructor assigns
 * the "more" container, the "more" text and a list of ten slot views, each tied to a layout id
 * under source and the field's name. The order of the ids fixes slot order. unbind drops the held
 * target and nulls the same three fields, and it can succeed only once per instance.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class GlobalNavigationView_ViewBinding implements Unbinder
{
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private GlobalNavigationView target;

    @UiThread
    public GlobalNavigationView_ViewBinding(GlobalNavigationView target, View source) {
        this.target = target;

        target.mMoreLayout = Utils.b(source, R.id.more_layout, "field 'mMoreLayout'", ViewGroup.class);
        target.mMoreView = Utils.b(source, R.id.more_view, "field 'mMoreView'", TextView.class);
        // Ten ids, 01 to 10, in order, so list index i is slot i + 1, matching the ten-iteration
        // loop in bindNavigation.
        target.mLayoutNavigationList = Utils
                .b(new View[]{
                        Utils.a(source, R.id.layout_navigation_01, "field 'mLayoutNavigationList'"),
                        Utils.a(source, R.id.layout_navigation_02, "field 'mLayoutNavigationList'"),
                        Utils.a(source, R.id.layout_navigation_03, "field 'mLayoutNavigationList'"),
                        Utils.a(source, R.id.layout_navigation_04, "field 'mLayoutNavigationList'"),
                        Utils.a(source, R.id.layout_navigation_05, "field 'mLayoutNavigationList'"),
                        Utils.a(source, R.id.layout_navigation_06, "field 'mLayoutNavigationList'"),
                        Utils.a(source, R.id.layout_navigation_07, "field 'mLayoutNavigationList'"),
                        Utils.a(source, R.id.layout_navigation_08, "field 'mLayoutNavigationList'"),
                        Utils.a(source, R.id.layout_navigation_09, "field 'mLayoutNavigationList'"),
                        Utils.a(source, R.id.layout_navigation_10, "field 'mLayoutNavigationList'")
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        GlobalNavigationView target = this.target;
        // A second unbind throws IllegalStateException instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMoreLayout = null;
        target.mMoreView = null;
        target.mLayoutNavigationList = null;
    }
}
