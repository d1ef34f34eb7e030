/*
 * Asks the user about the data saver with a settings button and a close button, both handled by
 * onClick. onClick sends CONTINUE for the positive button and CANCEL for anything else, each with
 * no parameter, and dialogEvent then reports the dialog finished to its manager.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanretix.market.openlib.R;

/**
 * データセーバ有効ダイアログクラスです。
 *
 */
public class DialogDataSaverEnable extends DialogBase implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case AlertDialog.BUTTON_POSITIVE : {
			//データセーバー設定画面起動
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CONTINUE, null);
			break;
		}
		case AlertDialog.BUTTON_NEGATIVE : {
			// 何もせずダイアログを閉じる
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL, null);
			break;
		}
		// Any other value, such as a neutral button that this dialog never adds, is treated as
		// close.
		default: 
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL, null);
			break;
		}
	}

	@Override
	public void showingDialog(Activity builderActivity,
			com.lanretix.market.dialog.DialogParameter param, AlertDialog.Builder builder) {
		builder.setTitle(builderActivity.getString(R.string.dlg_title_data_saver_enable));
		builder.setMessage(builderActivity.getString(R.string.dlg_message_data_saver_enable));
		builder.setPositiveButton(builderActivity.getString(R.string.dig_btn_data_saver_setting), this);
		builder.setNegativeButton(builderActivity.getString(R.string.dig_btn_data_saver_close), this);
	}
}
