/*
 * Shows a license authentication error with two buttons, one leading to the attached app and one
 * to cancel. It relays the choice to the callback without any parameter: the positive button
 * reports DIALOG_URGE_CONTINUE and the negative one DIALOG_URGE_CANCEL.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanretix.market.openlib.R;

public class DialogLicenseAuthError extends DialogBase implements DialogInterface.OnClickListener {
	
	@Override
	public void showingDialog(Activity activity,DialogParameter parameter, AlertDialog.Builder builder) {
		
		 final String title = activity.getString(R.string.dlg_title_license_auth_error);
		 final String message = activity.getString(R.string.dlg_license_auth_error_message);
		 final String postiveLabel = activity.getString(R.string.dlg_btn_open_atatch_app_license_auth_error);
		 final String negativeLabel= activity.getString(R.string.dig_btn_cancel);
		
		builder.setTitle(title);
		builder.setMessage(message);

		builder.setPositiveButton(postiveLabel, this);
		builder.setNegativeButton(negativeLabel, this);

	}
	/* (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialogIns, int whichButton) {
		// Only the two buttons set in showingDialog are handled. Any other value, such as
		// BUTTON_NEUTRAL, sends no event, and this handler does not call dismiss itself.
		switch(whichButton){
		case DialogInterface.BUTTON_POSITIVE:
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CONTINUE,null);
			
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL,null);
			break;
		}
	}

}
