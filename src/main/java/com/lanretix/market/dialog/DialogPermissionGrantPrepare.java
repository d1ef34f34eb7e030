/*
 * A fragment dialog that asks the user to get ready for a permission grant, with a title, a
 * message and one button label carried in the fragment arguments. newInstance fills the builder's
 * argument bundle, creates the fragment and attaches the activity. onCreateDialog later reads the
 * same ARG_ keys back to build the AlertDialog.
 */
package com.lanretix.market.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class DialogPermissionGrantPrepare extends DialogCommonBase {

    public static DialogPermissionGrantPrepare newInstance(FragmentActivity activity, String title, String message, String positiveLabel) {
        GrantPrepareBuilder builder = new GrantPrepareBuilder();
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveLabel(positiveLabel);
        DialogPermissionGrantPrepare dialog = builder.create();
        dialog.mActivity = activity;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // These keys must match the ones the builder writes; an absent key gives null, which
        // leaves that part of the dialog empty.
        String title = getArguments().getString("ARG_TITLE");
        String message = getArguments().getString("ARG_MESSAGE");
        String positiveLabel = getArguments().getString("ARG_POSITIVE_LABEL");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result is reported through the base class before the fragment is dismissed.
                sendPositive();
                dismiss();
            }
        });
        return createDialog(dialogBuilder);

    }

    public static class GrantPrepareBuilder extends DialogCommonBase.Builder {
        public DialogPermissionGrantPrepare create() {
            DialogPermissionGrantPrepare newFrag = new DialogPermissionGrantPrepare();
            // The builder's bundle becomes the fragment's arguments, which is how the values reach
            // onCreateDialog.
            newFrag.setArguments(mArgs);
            return newFrag;
        }
    }
}
