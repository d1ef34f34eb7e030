/*
 * Shows a warning about getting a subscription number on a blank full-screen layout and reports
 * the user's choice as an integer result code. createIntentForGetEzNumber builds the launch
 * Intent, and onCreateSafety reads the REQUEST_TYPE back from it. It then posts the dialog through
 * the base class's handler. The dialog callback sends -1 for continue and RESULT_SUCCESS
 * otherwise. If the activity finishes without a result having been sent, checkFinishActivity
 * reports -99 from onStop or onDestroy.
 */
package com.lanretix.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanretix.market.dialog.DialogCallback;
import com.lanretix.market.dialog.DialogParameter;
import com.lanretix.market.dialog.DialogType;
import com.lanretix.market.logic.LogicPaymentBase;
import com.lanretix.market.util.KLog;

/**
 * 決済系Activityベース<br>
 *
 */
public class ActivityConfirmPayment extends ActivityResponseToServiceBase {
	//------------------------------------------------
	// public enum
	//------------------------------------------------	
	/**
	 * リクエスト種別<br>
	 *
	 */
	public enum REQUEST_TYPE{
		/** 申し込み番号取得.<br> */
		REQUEST_GET_SUB_ID,
	};

	//------------------------------------------------
	// public const 
	//------------------------------------------------
	/** リクエスト種別同梱キー.<br> */
	public static final String 			KEY_REQUEST_TYPE 	= "KEY_REQUEST_TYPE";
	/** 成功.<br> */
	public static final int RESULT_SUCCESS = 0;

	//------------------------------------------------
	// public var
	//------------------------------------------------
	/** リクエストタイプ.<br> */ 
	protected REQUEST_TYPE 		mRequestType;
	/** パッケージ名.<br> */ 
	protected String 			mPackageName;
	/** ロジックパラメータ.<br> */ 
	LogicPaymentBase.LogicParameterForPayment mLogicParam = null;

    //------------------------------------------------
    // private const
    //------------------------------------------------
	/** この画面のタグ名.<br> */
	private static final String TAG = "ActivityConfirmPayment";

    //------------------------------------------------
    // public method
    //------------------------------------------------		
	/**
	 * 生成用Intentを返します.<br>
	 * @param context
	 * @return Intent.<br> 
	 */
	public static Intent createIntentForGetEzNumber(Context context) {
		// REQUEST_GET_SUB_ID is the only request type, so every screen launched through here takes
		// the warning-dialog path. NEW_TASK allows launching from a non-Activity context, and
		// NO_HISTORY drops the screen from the back stack once it is left.
		Intent intent = new Intent(context, ActivityConfirmPayment.class);
		intent.putExtra(KEY_REQUEST_TYPE, REQUEST_TYPE.REQUEST_GET_SUB_ID);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
		return intent;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	// ======================================================================
	/** 真っ白の画面で始める */
	private void setBlankBackground() {
		
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams( 
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
			);
		// An empty FrameLayout that fills the window gives the dialog a plain backdrop instead of
		// any other layout.
		FrameLayout layout = new FrameLayout(this);
		layout.setLayoutParams(layoutParams);
		this.setContentView(layout);
	}
	
	// ======================================================================
	@Override
	public void onCreateSafety(Bundle savedInstanceState) {
		
		// 空画面にする
		setBlankBackground();
		
		// The blank content view is set before the base class's onCreateSafety runs. Leftover data
		// in mLogicParam is then cleared if the field is non-null.
		super.onCreateSafety(savedInstanceState);
		if (mLogicParam != null) {
			mLogicParam.clear();
		}

		// リクエストタイプを取得.<br>
		mRequestType = (REQUEST_TYPE) getIntent().getSerializableExtra(KEY_REQUEST_TYPE);
		
		// ダイアログを出す.<br>
		switch(mRequestType) {
			// 申し込み番号取得
			case REQUEST_GET_SUB_ID:
				showGetEzNumberWarning();
				break;
		}
	}

	// ======================================================================
	@Override
	public void onPauseSafety() {
	}
	

	// ======================================================================
	@Override
	public void onRestartSafety() {
	}
	

	// ======================================================================
	@Override
	public void onResumeSafety() {
	}
	

	// ======================================================================
	@Override
	public void onStopSafety() {
		// ActivityがFinishされる時に必ず呼ばれるsendResultの実装.<br>
		checkFinishActivity();
	}
	
	// ======================================================================
	@Override
	public void onDestroySafety() {
		// ActivityがFinishされる時に必ず呼ばれるsendResultの実装.<br>
		checkFinishActivity();
	}
	
	// ======================================================================
	/**
	 * ActivityがFinishされる時に必ず呼ばれるsendResultの実装.<br>
	 * 
	 */
	public void checkFinishActivity(){

		// Runs only when the activity is finishing and isCallFinish() is false, for example when
		// it is closed before the dialog callback has reported. In that case -99 is sent;
		// otherwise nothing is sent here.
		if( isFinishing() && !isCallFinish()){
			KLog.d(TAG, "onStopSafety - sendBroadcast error.");
			// 不明エラーで終了.<br>
			sendResult(-99);
		}
	}

	// ======================================================================
	/**
	 * キーイベント処理.<br>
	 * 
	 * @param keyCode キーコード.<br>
	 * @param event キーイベント.<br>
	 * @return 処理されたらtrue.<br>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// ======================================================================
	/**
	 * ダイヤログ表示.<br>
	 * Handlerを通して好きなタイミングで処理するようにしている.<br>
	 */
	private void showGetEzNumberWarning() {

		// Posting through the handler shows the dialog on a later pass of the message queue, after
		// onCreateSafety has returned.
		handler.post(new Runnable() {

			@Override
			public void run() {
				dialogManager.showDialog(DialogType.GET_EZ_NUMBER, new DialogCallback() {

					@Override
					public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
						// Continue reports -1, while cancel and every other event report
						// RESULT_SUCCESS (0).
						switch (event) {
						case DIALOG_URGE_CONTINUE:
							sendResult(-1);
							break;
						case DIALOG_URGE_CANCEL:
						default:
							sendResult(RESULT_SUCCESS);
							break;
						}							
					}
				}, null);
			}
		});
	}
}
