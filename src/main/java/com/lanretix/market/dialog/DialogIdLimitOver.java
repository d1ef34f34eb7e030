/*
 * Shows a one-button error for going over the limit; OK reports DIALOG_URGE_FINISH with no
 * parameter, and the listener sends nothing for any other button value.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanretix.market.openlib.R;

/**
 * 上限数オーバーのエラーダイアログ
 */
public class DialogIdLimitOver extends DialogBase {
	
	private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_FINISH, null);
				break;
			default:
				break;
			}
		}};
		
	@Override
	public void showingDialog(Activity activity,DialogParameter param, AlertDialog.Builder builder){
		// Resource ids are passed straight to the builder, which resolves them, so the activity
		// and parameter go unused here.
		builder.setTitle(R.string.dig_title_err);
		builder.setMessage(R.string.dig_id_limit_over_message);
		builder.setPositiveButton(R.string.dig_btn_ok, mOnClickListener);
	}
}
