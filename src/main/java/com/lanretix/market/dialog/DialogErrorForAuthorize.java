/*
 * Builds a two-button error dialog from fixed string resources and relays the user's choice to the
 * callback. OK sends DIALOG_URGE_FINISH, and any other button sends DIALOG_URGE_CANCEL, each with
 * the parameter stored when the dialog was built.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanretix.market.openlib.R;

public class DialogErrorForAuthorize extends DialogBase implements DialogInterface.OnClickListener {
	
	@Override
	public void showingDialog(Activity activity,DialogParameter param, AlertDialog.Builder builder) {
		// Stored so that onClick can hand the same parameter back through dialogEvent.
		this.param = param;		
		
		//エラー表示画面のメッセージを設定する
		 final String title = activity.getString(R.string.dlg_title_auth_error_password_lock);
		 final String message = activity.getString(R.string.dlg_message_auth_error_password_lock);
		 final String cancelLabel = activity.getString(R.string.dig_btn_cancel);
		 final String okLabel = activity.getString(R.string.dig_btn_ok);
		 
		builder.setMessage(message);
		builder.setTitle(title);

		builder.setNegativeButton(cancelLabel, this);
		builder.setPositiveButton(okLabel, this);

	}
	/* (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialogIns, int whichButton) {
		// The dialog is dismissed first, whichever button was pressed, and only then is the event
		// sent.
		dialogIns.dismiss();
		
		switch(whichButton){
			case DialogInterface.BUTTON_POSITIVE:
				dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_FINISH,param);
				break;
			default:
				dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL,param);
				break;
		}
	}

}
