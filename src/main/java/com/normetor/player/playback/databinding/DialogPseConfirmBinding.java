/*
 * Binds the views of the PSE confirm dialog layout: a LinearLayout root holding the title, the
 * message and the negative and positive button texts. inflate builds the layout and passes it to
 * bind, which finds each required child by id and throws, naming the first id it cannot find, when
 * any is missing.
 */
package com.normetor.player.playback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of dialog_pse_confirm: title, message and the negative and positive buttons of the PSE confirm dialog.
 */
public final class DialogPseConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvMsg;

    @NonNull
    public final TextView tvNegative;

    @NonNull
    public final TextView tvPositive;

    /**
     * The constructor is private, so instances come only from bind, after every view has been
     * found.
     */
    private DialogPseConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvMsg, @NonNull TextView tvNegative, @NonNull TextView tvPositive) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvMsg = tvMsg;
        this.tvNegative = tvNegative;
        this.tvPositive = tvPositive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPseConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the layout gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPseConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so a parent only supplies layout parameters; attaching is done
        // separately, and attachToParent true with a null parent throws a NullPointerException
        // from addView.
        View root = inflater.inflate(R.layout.dialog_pse_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPseConfirmBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being looked up, so breaking out of the block hands the first
        // missing one to the error below.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_msg;
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }
            id = R.id.tv_negative;
            TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
            if (tvNegative == null) {
                break missingId;
            }
            id = R.id.tv_positive;
            TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
            if (tvPositive == null) {
                break missingId;
            }
            // The cast expects the layout's root to be a LinearLayout and throws
            // ClassCastException if it is not.
            return new DialogPseConfirmBinding((LinearLayout) rootView, tvTitle, tvMsg, tvNegative, tvPositive);
        }
        // getResourceName gives the id's full resource name, in the form package:id/name, for the
        // error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
