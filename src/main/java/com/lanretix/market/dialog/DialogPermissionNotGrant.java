/*
 * A fragment dialog shown when a permission was not granted, with a title, a message and positive
 * and negative labels carried in the fragment arguments. newInstance fills the builder's bundle,
 * creates the fragment and attaches the activity. onCreateDialog reads the same ARG_ keys back and
 * builds an AlertDialog whose two buttons each report through the base class and then dismiss.
 */
package com.lanretix.market.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class DialogPermissionNotGrant extends DialogCommonBase {

    public static DialogPermissionNotGrant newInstance(FragmentActivity activity, String title, String message, String positiveLabel, String negativeLabel) {
        NotGrantBuilder builder = new NotGrantBuilder();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveLabel(positiveLabel);
        builder.setNegativeLabel(negativeLabel);
        DialogPermissionNotGrant dialog = builder.create();
        dialog.mActivity = activity;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String title = getArguments().getString("ARG_TITLE");
        String message = getArguments().getString("ARG_MESSAGE");
        String positiveLabel = getArguments().getString("ARG_POSITIVE_LABEL");
        // Each value comes from the key the builder wrote; an absent key gives null.
        String negativeLabel = getArguments().getString("ARG_NEGATIVE_LABEL");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // Positive and negative each report through their own send method in the base class before
        // the fragment is dismissed, so the caller can tell the two choices apart.
        dialogBuilder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendPositive();
                dismiss();
            }
        });
        dialogBuilder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendNegative();
                dismiss();
            }
        });
        return createDialog(dialogBuilder);

    }

    public static class NotGrantBuilder extends DialogCommonBase.Builder {
        public DialogPermissionNotGrant create() {
            DialogPermissionNotGrant newFrag = new DialogPermissionNotGrant();
            // The builder's bundle becomes the fragment's arguments, which is how the labels reach
            // onCreateDialog.
            newFrag.setArguments(mArgs);
            return newFrag;
        }
    }
}
