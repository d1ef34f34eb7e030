/*
 * Shows a notice that storage space is short, with one OK button. OK reports DIALOG_URGE_CONTINUE
 * with no parameter, and any other button value sends nothing.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanretix.market.openlib.R;

/**
 * 空き容量が足りない時のダイアログを表示するクラスです。
 */
public class DialogNoSpaceStorage extends DialogBase {

	private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CONTINUE, null);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void showingDialog(Activity activity, DialogParameter param, AlertDialog.Builder builder) {
		
		
		// Resource ids are resolved by the builder, so the activity and param go unused and no
		// parameter is stored for the callback.
		builder.setTitle(R.string.dlg_title_no_space_storage);
		builder.setMessage(R.string.dlg_message_no_space_storage);
		builder.setPositiveButton(R.string.dig_btn_ok, mOnClickListener);
		
	}

}
