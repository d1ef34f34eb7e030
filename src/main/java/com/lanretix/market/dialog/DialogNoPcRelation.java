/*
 * Shows a dialog about a missing PC link whose content depends on whether the device uses the
 * safety box. With the safety box it offers a certify button and cancel; without it, it offers a
 * single OK. The flag read in showingDialog is kept for the click listener, so showingDialog must
 * run first.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.openlib.R;

/**
 * PC連携がない場合のダイアログ
 */
public class DialogNoPcRelation extends DialogBase {
	private boolean mHasAst = false;

	private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// showingDialog in this class does not store its parameter in the field, so the field
			// may still be null and is created on the first click.
			if (param == null) {
				param = new DialogParameter();
			}

			// getClass() is called on the anonymous listener here, so the stored name is that
			// inner class's name.
			param.put("KEY_DIALOG_CLASS_NAME", getClass().getName());

			// whichButtonが、KDDIアカウントの設定か、おまかせの設定か
			if (mHasAst && (which == DialogInterface.BUTTON_POSITIVE)) {
				dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CONTINUE, param);
			} else {
				dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL, param);
			}
		}
	};

	@Override
	public void showingDialog(final Activity activity, DialogParameter param,
			AlertDialog.Builder builder) {

		mHasAst = ProtectedDataManager.getInstance().usesSafetyBox(activity);
		if (mHasAst) {
			// セーフティボックスを利用している場合
			builder.setTitle(R.string.dig_title_bravovel_id_setting_auth_error);
			builder.setMessage(R.string.dig_message_no_pc_relation_ast);
			builder.setPositiveButton(R.string.dig_btn_certification,
					mOnClickListener);
			builder.setNegativeButton(R.string.dig_btn_cancel, mOnClickListener);
		} else {
			// セーフティボックスを利用していない場合
			builder.setTitle(R.string.dig_title_bravovel_id_setting);
			builder.setMessage(R.string.dig_message_no_pc_relation_not_ast);
			builder.setPositiveButton(R.string.dig_btn_ok, mOnClickListener);
		}
	}

}
