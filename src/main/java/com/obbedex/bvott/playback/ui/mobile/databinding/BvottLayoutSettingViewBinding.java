/*
 * Binds the settings panel under a FrameLayout root: a back icon, a RecyclerView of option groups,
 * a title, and a nested BvottLayoutSettingOptionListViewBinding. inflate ends in bind, which
 * resolves the four IDs in order and stops at the first that is missing. The nested list is bound
 * from the view found by option_list_view, so its own three children are checked during the same
 * call.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_layout_setting_view: the settings panel with its close icon, title, group list and the option list of the open group.
 */
public final class BvottLayoutSettingViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView icon;

    /**
     * Built from the option_list_view child, which must be a LinearLayout containing
     * iv_options_back, rvOptions and tv_options_title.
     */
    @NonNull
    public final BvottLayoutSettingOptionListViewBinding optionList;

    @NonNull
    public final RecyclerView rvOptionGroupList;

    @NonNull
    public final TextView title;

    /**
     * Public, so callers may assemble an instance directly and skip the checks in bind.
     */
    public BvottLayoutSettingViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon, @NonNull BvottLayoutSettingOptionListViewBinding optionList, @NonNull RecyclerView rvOptionGroupList, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.optionList = optionList;
        this.rvOptionGroupList = rvOptionGroupList;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottLayoutSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottLayoutSettingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout parameters at inflation; the manual addView that follows
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.bvott_layout_setting_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottLayoutSettingViewBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search so the exception below names the first missing view; icon
        // comes from iv_setting_back and title from tv_setting_title.
        missingId: {
            id = R.id.iv_setting_back;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.option_list_view;
            View optionListView = ViewBindings.findChildViewById(rootView, id);
            if (optionListView == null) {
                break missingId;
            }
            // A failure inside this nested bind throws its own exception naming the option list's
            // child, not one of the IDs in this method.
            BvottLayoutSettingOptionListViewBinding optionList = BvottLayoutSettingOptionListViewBinding.bind(optionListView);
            id = R.id.rv_option_group_list;
            RecyclerView rvOptionGroupList = ViewBindings.findChildViewById(rootView, id);
            if (rvOptionGroupList == null) {
                break missingId;
            }
            id = R.id.tv_setting_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            return new BvottLayoutSettingViewBinding((FrameLayout) rootView, icon, optionList, rvOptionGroupList, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
