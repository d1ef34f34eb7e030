/*
 * Shows a one-button notice that the service has ended. Any click dismisses it and reports
 * DIALOG_URGE_FINISH.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanretix.market.openlib.R;

public class DialogServiceEnd extends DialogBase implements DialogInterface.OnClickListener {

	@Override
	public void showingDialog(Activity activity, DialogParameter param, AlertDialog.Builder builder) {
		this.param = param;

		builder.setTitle(activity.getString(R.string.dig_title_service_end));
		builder.setMessage(activity.getString(R.string.dig_message_service_end));
		builder.setPositiveButton(activity.getString(R.string.dig_btn_ok), this);

	}

	/* (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialogIns, int whichButton) {
		// whichButton is not checked because only a positive button is set. The param stored in
		// showingDialog is not passed on; null is sent instead.
		dialogIns.dismiss();
		dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_FINISH,null);
	}

}
