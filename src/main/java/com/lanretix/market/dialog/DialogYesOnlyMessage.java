/*
 * Builds an alert dialog with a single positive button, taking its title, message and button label
 * from a parameter map, and reports a tap on that button through dialogEvent. The nested parameter
 * class writes the values under the same keys that showingDialog reads, and showingDialog also
 * keeps the parameter in the inherited param field.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanretix.market.openlib.R;

public class DialogYesOnlyMessage extends DialogBase
		        		implements DialogInterface.OnClickListener
{
	/**
	 * These keys are shared by the nested parameter class, which writes them, and showingDialog,
	 * which reads them back.
	 */
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_TITLE = "title";
	private static final String KEY_YES_BUTTON = "yes";

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only the positive button raises the event; any other button value passed in is ignored.
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_NOTICE_OK, null);
		}
	}

	@Override
	public void showingDialog(Activity activity, DialogParameter param, AlertDialog.Builder builder) {
		this.param = param;
	    String title = (String)param.get(KEY_TITLE);
   		String message = (String)param.get(KEY_MESSAGE);
   		String btnOk = (String)param.get(KEY_YES_BUTTON);
	    // With no label supplied, the button falls back to the string resource dig_btn_ok.
	    if (btnOk == null) {
	    	btnOk = activity.getString(R.string.dig_btn_ok);
	    }
	    if(title != null){
	    	builder.setTitle(title);
	    }
	    if(message != null){
	    	builder.setMessage(message);
	    }
		// Registering this object as the listener routes the button tap into onClick above.
		builder.setPositiveButton(btnOk, this);
		builder.setMessage(message);
	}

	public static class DialogParameterForYesOnlyMessage extends DialogParameter {

		public void setMessage(String message) {
			if (message == null) {
				remove("KEY_DIALOG_MESSAGE");
			}
			put(KEY_MESSAGE, message);
		}

		public void setTitle(String title) {
			if (title == null) {
				remove(KEY_TITLE);
			}
			put(KEY_TITLE, title);
		}

		public void setYesButton(String btnYes) {
			if (btnYes == null) {
				remove(KEY_YES_BUTTON);
			}
			put(KEY_YES_BUTTON, btnYes);
		}
	}
}
