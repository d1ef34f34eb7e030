/*
 * Shows a yes/no dialog about getting the EZ number, using fixed title and message resources and
 * reusing DialogYesNoMessage for layout and button handling.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanretix.market.openlib.R;

/**
 * 
 * EZ番号を取得するダイアログ
 * 
 *
 * <PRE>
 * package com.lanretix.market.dialog
 * public class DialogGetEzNumber
 * <PRE>
 */
public class DialogGetEzNumber extends DialogYesNoMessage {


	@Override
	public void showingDialog(Activity activity,DialogParameter parameter, AlertDialog.Builder builder) {
	
		// The caller's parameter is ignored and a fresh one is built, so the buttons fall back to
		// the default yes/no labels in the parent class.
		final DialogParameterForYesNoMessage originP = new DialogParameterForYesNoMessage(); 
		
		originP.setTitle(activity.getString(R.string.dig_title_get_eznumber));
		originP.setMessage(activity.getString(R.string.dig_message_get_eznumber));

		super.showingDialog(activity,originP, builder);



	}



}
