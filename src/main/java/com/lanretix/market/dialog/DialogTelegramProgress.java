/*
 * Shows a progress dialog for slow network exchanges, whose content is only the inflated
 * telegram_progress layout, with no title, message or buttons.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanretix.market.openlib.R;

/**
 * 通信に時間がかかるときに表示するプログレスダイアログ
 */
public class DialogTelegramProgress extends DialogBase {

	@Override
	public void showingDialog(Activity activity,DialogParameter param, AlertDialog.Builder builder){
		builder.setView(activity.getLayoutInflater().inflate(R.layout.telegram_progress, null));
	}

}
