/*
 * Shows a password error dialog whose message depends on an integer code in the parameter. On OK
 * it opens the password URL held by DataManager with a VIEW intent, then reports
 * DIALOG_URGE_FINISH; any other button reports DIALOG_URGE_CANCEL. showingDialog must run before
 * onClick, since it stores the activity and parameter that the click handler uses.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.openlib.R;

/**
 * 認証に失敗したときのエラーダイアログ
 */
public class DialogErrorForPassword extends DialogBase implements DialogInterface.OnClickListener {
	public static class DialogParameterForPasswordFormat extends DialogParameter {
		public static final String ERROR_CODE = "error_code";
	}
	
	/**
	 * Used for string lookups and to launch the intent; it is null until showingDialog sets it.
	 */
	protected Activity localActivity = null;

	/* (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialogIns, int whichButton) {
		dialogIns.dismiss();

		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			final DataManager ins = DataManager.getInstance(); 
			final String passwordurl = ins.getPasswordUrl();

			final Uri uri = Uri.parse(passwordurl);
			
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The opened page gets its own task and is not kept in the back stack once the
				// user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_HISTORY);
				localActivity.startActivity(intent);
			} catch (final Exception e) {
			}
			
			// Reached whether or not the launch succeeded, since any exception from it is caught
			// above.
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_FINISH, param);
			break;
		default:
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL, param);
			break;
		}
	}

	@Override
	public void showingDialog(Activity activity, DialogParameter param, AlertDialog.Builder builder) {
		this.param = param;
		localActivity = activity;
		// The parameter must hold an Integer under ERROR_CODE, because a missing value fails when
		// it is unboxed. Any other code leaves the message unset, so only the title and buttons
		// show.
		final int error_code = (Integer) param.get(DialogParameterForPasswordFormat.ERROR_CODE);
		
		// 578:パスワード形式エラー、579:パスワード強制変更
		if(error_code == 578){
			builder.setMessage(localActivity.getString(R.string.dig_message_err_password_format));
		}else if(error_code == 579){
			builder.setMessage(localActivity.getString(R.string.dig_message_err_password_force_change));
		}
		builder.setTitle(localActivity.getString(R.string.dig_title_password_error));
		
		builder.setNegativeButton(activity.getString(R.string.dig_btn_cancel), this);
		builder.setPositiveButton(activity.getString(R.string.dig_btn_ok), this);
	}
}
