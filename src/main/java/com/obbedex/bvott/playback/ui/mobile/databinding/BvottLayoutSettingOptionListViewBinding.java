/*
 * Binds the option list layout: a LinearLayout root holding a back ImageView, a RecyclerView and a
 * title TextView. Besides standalone inflate, bind is called by BvottLayoutSettingViewBinding on
 * its option_list_view child, so this binding also lives nested inside the settings panel binding.
 * Field names differ from the IDs they come from, which matters when editing the layout.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_layout_setting_option_list_view: the options of one setting group, with a back icon and the group title.
 */
public final class BvottLayoutSettingOptionListViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView title;

    /**
     * Unlike most bindings here the constructor is public, so code can build an instance from any
     * views without the ID checks bind performs.
     */
    public BvottLayoutSettingOptionListViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottLayoutSettingOptionListViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottLayoutSettingOptionListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout params come from parent while attaching stays separate; attachToParent set to
        // true with a null parent throws from addView.
        View root = inflater.inflate(R.layout.bvott_layout_setting_option_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottLayoutSettingOptionListViewBinding bind(@NonNull View rootView) {
        int id;
        // The IDs are iv_options_back for icon, rvOptions for recyclerView and tv_options_title
        // for title, checked in that order; id keeps the last one tried so a break reports it.
        missingId: {
            id = R.id.iv_options_back;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.rvOptions;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tv_options_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            return new BvottLayoutSettingOptionListViewBinding((LinearLayout) rootView, icon, recyclerView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
