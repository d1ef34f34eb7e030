/*
 * Shows a dialog with an optional title and message and yes/no buttons whose labels fall back to
 * string resources. Yes reports DIALOG_URGE_CONTINUE and no reports DIALOG_URGE_CANCEL.
 * DialogParameterForYesNoMessage is the typed way to fill the parameter keys that showingDialog
 * reads back.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanretix.market.openlib.R;

/**
 * 表示するテキストと、yesnoがあるメッセージダイアログ
 */
public class DialogYesNoMessage extends DialogBase implements
		DialogInterface.OnClickListener {
	/**
	 * The setters store values under the private keys of the outer class, which this nested class
	 * can reach.
	 */
	public static class DialogParameterForYesNoMessage extends DialogParameter {

		public void setMessage(String message) {
			if (message == null) {
				remove("KEY_DIALOG_MESSAGE");
			}
			put(KEY_MESSAGE, message);
		}

		public void setNoButton(String label) {
			if (label == null) {
				remove(KEY_NO_BUTTON);
			}
			put(KEY_NO_BUTTON, label);
		}

		public void setTitle(String title) {
			if (title == null) {
				remove(KEY_TITLE);
			}
			put(KEY_TITLE, title);
		}

		public void setYesButton(String label) {
			if (label == null) {
				remove(KEY_YES_BUTTON);
			}
			put(KEY_YES_BUTTON, label);
		}
	}

	private final static String KEY_TITLE = "title";

	private final static String KEY_MESSAGE = "message";

	private final static String KEY_YES_BUTTON = "yes";

	private final static String KEY_NO_BUTTON = "no";

	/* (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialogIns, int whichButton) {
		// Only yes and no send events, and neither carries a parameter.
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:

			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CONTINUE, null);

			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL, null);
			break;
		}

	}

	@Override
	public void showingDialog(Activity activity, DialogParameter param,
			AlertDialog.Builder builder) {
		this.param = param;
		// param must not be null, and each value is read as a String that may be absent.
		final String title = (String) param.get(KEY_TITLE);
		final String message = (String) param.get(KEY_MESSAGE);
		String yesButton = (String) param.get(KEY_YES_BUTTON);
		String noButton = (String) param.get(KEY_NO_BUTTON);
		// Absent labels fall back to resources, so a parameter with only a title and message set
		// gives buttons labelled with the dig_btn_yes and dig_btn_no strings.
		if (yesButton == null) {
			yesButton = activity.getString(R.string.dig_btn_yes);
		}
		if (noButton == null) {
			noButton = activity.getString(R.string.dig_btn_no);
		}
		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		builder.setPositiveButton(yesButton, this);
		builder.setNegativeButton(noButton, this);

		builder.setMessage(message);

	}

}
