/*
 * Binds the OP skip widget: a ConstraintLayout root and one TextView found by skip_text. inflate
 * creates the layout and calls bind, which throws NullPointerException naming skip_text if that
 * child is absent and ClassCastException if the root is not a ConstraintLayout.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_widget_op_skip: the OP skip label, the whole widget being the tap target.
 */
public final class BvottWidgetOpSkipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The only child checked; other views in the layout, if any, have no field.
     */
    @NonNull
    public final TextView skipText;

    private BvottWidgetOpSkipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView skipText) {
        this.rootView = rootView;
        this.skipText = skipText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottWidgetOpSkipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottWidgetOpSkipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes parent's layout parameters without being attached; addView then attaches
        // it only on request and requires a non-null parent.
        View root = inflater.inflate(R.layout.bvott_widget_op_skip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottWidgetOpSkipBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.skip_text;
            // Searches the root's descendants only, so the root cannot satisfy this ID itself.
            TextView skipText = ViewBindings.findChildViewById(rootView, id);
            if (skipText == null) {
                break missingId;
            }
            return new BvottWidgetOpSkipBinding((ConstraintLayout) rootView, skipText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
