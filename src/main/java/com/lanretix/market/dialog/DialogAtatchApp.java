/*
 * Shows a two-button dialog about the attach app and reports the user's choice through
 * DialogBase.dialogEvent. showingDialog reads an authorization-error flag from a
 * DialogParameterForAttatchApp. It then builds either the error texts or the normal texts, and on
 * the IS01 model the normal texts come with a tappable custom view. When onShowDialog runs without
 * that flag, it presses the positive button itself, so only the error case waits for the user.
 * onClick tags the parameter with this class name and the flag, then sends MASH_UP for the
 * positive button and CANCEL for anything else.
 */
package com.lanretix.market.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.lanretix.market.activity.ActivityCore;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.openlib.R;

/**
 * アタッチアプリ表示ダイアログクラスです。
 *
 */
public class DialogAtatchApp extends DialogBase implements DialogInterface.OnClickListener {
	/**
	 * Stays false unless the parameter is a DialogParameterForAttatchApp carrying true;
	 * onShowDialog and onClick read it again later.
	 */
	private boolean mIsAuthError = false;
	public static final String KEY_IS_AUTH_ERROR = "KEY_IS_AUTH_ERROR";

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

        // showingDialog stores whatever parameter it was given, which may be null, so one is
        // created here before it is tagged.
        if( this.param == null ) {
        	this.param = new DialogParameter();
        }

        this.param.put("KEY_DIALOG_CLASS_NAME", getClass().getName());
        this.param.put(KEY_IS_AUTH_ERROR, mIsAuthError);

        // アタッチアプリ表示
        if( DialogInterface.BUTTON_POSITIVE == which ) {
        	dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_MASH_UP, this.param);
        }
        // アタッチアプリ表示せず
        else {
        	dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL, this.param);
        }
	}

	@Override
	public void onShowDialog(AlertDialog ad) {
		super.onShowDialog(ad);

		if (!mIsAuthError && null != ad) {
			// Simulates the positive press: the dialog is dismissed and MASH_UP is sent as soon as
			// it appears.
			onClick(ad, DialogInterface.BUTTON_POSITIVE);
		}
	}

	@Override
	public void showingDialog(Activity builderActivity, DialogParameter param, AlertDialog.Builder builder) {
        this.param = param;
        if( param instanceof DialogParameterForAttatchApp ) {
        	mIsAuthError = (Boolean) ((DialogParameterForAttatchApp)param).get(DialogParameterForAttatchApp.IS_AUTHORIZE_ERROR);
        }

        if (mIsAuthError) {
        	builder.setMessage(builderActivity.getString(R.string.dig_message_err_setting_auth_error));
        	builder.setTitle(builderActivity.getString(R.string.dig_title_bravovel_id_setting_auth_error));
        	builder.setPositiveButton(builderActivity.getString(R.string.dig_btn_open_atatch_app_auth_error), this);
        } else {
	        builder.setTitle(builderActivity.getString(R.string.dig_title_bravovel_id_setting));
	        builder.setPositiveButton(builderActivity.getString(R.string.dig_btn_open_atatch_app), this);
	        // IS01の場合だけダイアログメッセージを切替える
			if ("IS01".equals(Build.MODEL)) {
				builder.setMessage(builderActivity.getString(R.string.dig_message_open_atatch_app_for_is01));
				View view = builderActivity.getLayoutInflater().inflate(R.layout.dlg_open_attach_app_for_is01,null);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only an ActivityCore host can open the data screen; taps from other
						// activities do nothing.
						if (builderActivity instanceof ActivityCore) {
							ProtectedDataManager.getInstance().showDataAtatchApplication((ActivityCore)builderActivity);
						}
					}
				});
				builder.setView(view);
			} else {
				builder.setMessage(builderActivity.getString(R.string.dig_message_open_atatch_app));
			}
        }
        
        // Both variants get a cancel button, which onClick routes to CANCEL.
        builder.setNegativeButton(builderActivity.getString(R.string.dig_btn_cancel), this);
	}

	/**
	 * The parameter type that showingDialog recognises; the constructor always stores the flag, so
	 * the key is present.
	 */
	public static class DialogParameterForAttatchApp extends DialogParameter {
		public static final String IS_AUTHORIZE_ERROR = "isAuthorizeError";

		public DialogParameterForAttatchApp(boolean isError) {
			setIsError(isError);
		}

		public void setIsError(boolean isError) {
			put(IS_AUTHORIZE_ERROR, isError);
		}
	}
}
