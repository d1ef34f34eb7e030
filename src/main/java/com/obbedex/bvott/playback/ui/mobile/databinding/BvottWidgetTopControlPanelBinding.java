/*
 * Binds the top control panel from a view that already exists; unlike the other bindings that have
 * bind it has no inflate methods, so it is reached only through bind, as the linear and VOD
 * control panel bindings do with their customTopControlPanel child. bind checks seven children
 * through nested ifs, updating viewId before each lookup, and falls through to one throw when any
 * is null. The root view fills two fields, rootView and topControlPanel.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretix.android.smartpass.R;

public final class BvottWidgetTopControlPanelBinding implements ViewBinding {
    /**
     * Public here, unlike the private rootView in the other bindings; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageView channelIcon;
    @NonNull
    public final LinearLayout llTimeAndSubtitle;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;
    @NonNull
    public final ConstraintLayout titleContainer;
    /**
     * Set to the same ConstraintLayout as rootView, not to a separate child.
     */
    @NonNull
    public final ConstraintLayout topControlPanel;

    /**
     * Parameters are positional and generically named: the three TextViews map to subtitle, time
     * and title in that order, and the last two ConstraintLayouts to titleContainer and
     * topControlPanel, so swapped arguments compile but bind the wrong views.
     */
    public BvottWidgetTopControlPanelBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ImageButton imageButton,
            @NonNull ImageView imageView,
            @NonNull LinearLayout linearLayout,
            @NonNull TextView textView,
            @NonNull TextView textView2,
            @NonNull TextView textView3,
            @NonNull ConstraintLayout constraintLayout2,
            @NonNull ConstraintLayout constraintLayout3
    ) {
        this.rootView = constraintLayout;
        this.backButton = imageButton;
        this.channelIcon = imageView;
        this.llTimeAndSubtitle = linearLayout;
        this.subtitle = textView;
        this.time = textView2;
        this.title = textView3;
        this.titleContainer = constraintLayout2;
        this.topControlPanel = constraintLayout3;
    }

    @NonNull
    public static BvottWidgetTopControlPanelBinding bind(@NonNull View view) {
        // viewId starts at backButton and advances before each lookup, so when any check fails it
        // holds the ID of that view; the order is backButton, channelIcon, ll_time_and_subtitle,
        // subtitle, time, title, titleContainer.
        int viewId = R.id.backButton;
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.backButton);
        if (backButton != null) {
            viewId = R.id.channelIcon;
            ImageView channelIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.channelIcon);
            if (channelIcon != null) {
                viewId = R.id.ll_time_and_subtitle;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_time_and_subtitle);
                if (linearLayout != null) {
                    viewId = R.id.subtitle;
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(view, R.id.subtitle);
                    if (subtitle != null) {
                        viewId = R.id.time;
                        TextView time = (TextView) ViewBindings.findChildViewById(view, R.id.time);
                        if (time != null) {
                            viewId = R.id.title;
                            TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                            if (title != null) {
                                viewId = R.id.titleContainer;
                                ConstraintLayout titleContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.titleContainer);
                                if (titleContainer != null) {
                                    // The root is cast to ConstraintLayout twice, once for
                                    // rootView and once for topControlPanel; a root of another
                                    // type throws ClassCastException.
                                    return new BvottWidgetTopControlPanelBinding(
                                            (ConstraintLayout) view,
                                            backButton,
                                            channelIcon,
                                            linearLayout,
                                            subtitle,
                                            time,
                                            title,
                                            titleContainer,
                                            (ConstraintLayout) view
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever a lookup returns null; getResourceName gives the full resource name of
        // the ID in viewId.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(viewId)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
