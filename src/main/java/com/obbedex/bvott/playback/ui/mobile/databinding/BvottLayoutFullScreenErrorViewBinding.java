package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_layout_full_screen_error_view: the full-screen error with its top bar, icon, title, message and action buttons.
 */
public final class BvottLayoutFullScreenErrorViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BvottWidgetTopControlPanelBinding topBar;

    @NonNull
    public final ImageView errorIcon;

    @NonNull
    public final TextView errorTitle;

    @NonNull
    public final TextView errorMsg;

    @NonNull
    public final LinearLayout buttonDock;

    private BvottLayoutFullScreenErrorViewBinding(@NonNull LinearLayout rootView, @NonNull BvottWidgetTopControlPanelBinding topBar, @NonNull ImageView errorIcon, @NonNull TextView errorTitle, @NonNull TextView errorMsg, @NonNull LinearLayout buttonDock) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.errorIcon = errorIcon;
        this.errorTitle = errorTitle;
        this.errorMsg = errorMsg;
        this.buttonDock = buttonDock;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottLayoutFullScreenErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottLayoutFullScreenErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bvott_layout_full_screen_error_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottLayoutFullScreenErrorViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.top_bar;
            View topBarView = ViewBindings.findChildViewById(rootView, id);
            if (topBarView == null) {
                break missingId;
            }
            BvottWidgetTopControlPanelBinding topBar = BvottWidgetTopControlPanelBinding.bind(topBarView);
            id = R.id.error_icon;
            ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
            if (errorIcon == null) {
                break missingId;
            }
            id = R.id.error_title;
            TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
            if (errorTitle == null) {
                break missingId;
            }
            id = R.id.error_msg;
            TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
            if (errorMsg == null) {
                break missingId;
            }
            id = R.id.button_dock;
            LinearLayout buttonDock = ViewBindings.findChildViewById(rootView, id);
            if (buttonDock == null) {
                break missingId;
            }
            return new BvottLayoutFullScreenErrorViewBinding((LinearLayout) rootView, topBar, errorIcon, errorTitle, errorMsg, buttonDock);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
