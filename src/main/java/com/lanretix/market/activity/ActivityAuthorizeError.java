/*
 * Shows one error dialog for a failed market sign-in or a device-state error, then reports an
 * integer result code through sendResult from the base class. The caller builds the launch Intent
 * with createIntent, carrying the package name, the protected-data flag and a REQUEST_TYPE.
 * onCreateSafety reads the flag and the type and picks the dialog and its callback. Some callbacks
 * send a code directly, such as 533, -4, -9 or 0 after a successful market auth. Others only call
 * finish(), and checkFinishActivity then sends the code that getResultCode maps from the stored
 * mRequestType.
 */
package com.lanretix.market.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanretix.market.data.DataManager;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.dialog.DialogAtatchApp;
import com.lanretix.market.dialog.DialogCallback;
import com.lanretix.market.dialog.DialogErrorForPassword;
import com.lanretix.market.dialog.DialogParameter;
import com.lanretix.market.dialog.DialogType;
import com.lanretix.market.openlib.R;
import com.lanretix.market.util.AuthChecker;
import com.lanretix.market.util.DataSaverUtil;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KPackageManager;
import com.lanretix.market.util.SelfPermissionChecker;

/**
 * ユーザーIDエラー時のActivity。<br>
 *
 */
public class ActivityAuthorizeError extends ActivityResponseToServiceBase {
	//------------------------------------------------
	// public const
	//------------------------------------------------
	public static final int RESULT_SUCCESS = 0;

	//------------------------------------------------
	// public enum
	//------------------------------------------------
	/**
	 * リクエスト種別<br>
	 *
	 */
	public enum REQUEST_TYPE{
		/** マーケット認証要求失敗 */
		REQUEST_AUTH_ERROR,
		/** キャプチャによる認証コード入力エラー.<br> */
		REQUEST_CAPTCHA_ERROR,
		/** メモリ不足エラー.<br> */
		REQUEST_NO_MEMORY_ERROR,
		/** ストレージ空き容量不足エラー */
		REQUEST_NO_SPACE_STORAGE,
		/** マーケットサーバ定期メンテナンスエラー.<br> */
		REQUEST_MAINTENANCE,
		/** openID/パスワードエラー.<br> */
		REQUEST_ID_PW_ERROR,
		/** openID/パスワードエラー回数超過エラー.<br> */
		REQUEST_ID_LIMIT_OVER,
		/** パスワード形式エラー.<br> */
		REQUEST_PW_FORMAT_ERROR,
		/** パスワード強制変更エラー.<br> */
		REQUEST_PW_FORCE_CHANGE,
		/** Deisyパスワードロックエラー.<br> */
		REQUEST_DEISY_LOCK_ERROR,
		/** ライセンス認証エラー.<br> */
		REQUEST_LICENSE_ERROR,
		/** サービス終了エラー <br> */
		REQUEST_SERVICE_END,
		/** 時間自動設定エラー <br> */
		REQUEST_AUTO_SETTING_TIME_ERROR,
		/** 権限未許可エラー */
		REQUEST_PERMISSION_NOTGRANTED,
		/** 通信最適化の設定が制限されています */
		REQUEST_DATA_SAVER_ENABLED,
	};

	//------------------------------------------------
	// public const 
	//------------------------------------------------
	/** リクエスト種別同梱キー.<br> */
	public static final String ID_REQUEST_TYPE 	= "ID_REQUEST_TYPE";
	/** 結果コード同梱キー.<br> */
	public static final String ID_RESULT_CODE 	= "ID_RESULT_CODE";
	/** パッケージ名同梱キー.<br> */
	public static final String ID_PACKAGE_NAME 	= "ID_PACKAGE_NAME";
    /** プロテクトデータ利用可否キー.<br> */
	public static final String ID_AST = "ID_AST";

	// ======================================================================

	private REQUEST_TYPE 	mRequestType;
	/**
	 * mRequestType is set once in onCreateSafety, and checkFinishActivity reads it later to choose
	 * the fallback result code.
	 */
	private static final String TAG = "ActivityAuthorizeError";
    // プロテクトデータが使用されているか
	private boolean mUsesAst = false;

	// ======================================================================
	/** ユーザIDダイアログのコールバック.<br> */
	private DialogCallback astCallback = new DialogCallback() {

		// Both positive and cancel events report 533; any other event sends nothing from here.
		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			switch(event) {
			case DIALOG_URGE_FINISH:
				sendResult(533);
				break;
			case DIALOG_URGE_CANCEL:
				sendResult(533);
				break;
			}
		}
	};

	/** パスワード形式エラーダイアログのコールバック.<br> */
	private DialogCallback pwFormatErrorCallback = new DialogCallback() {

		// Every event reports -4, the same code getResultCode gives for REQUEST_PW_FORMAT_ERROR.
		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			sendResult(-4);
		}
	};

	/** パスワード強制変更ダイアログのコールバック.<br> */
	private DialogCallback pwForceChangeErrorCallback = new DialogCallback() {

		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			sendResult(-4);
		}
	};

	/** IDロック時のコールバック */
	private DialogCallback idLimitOverCallback = new DialogCallback() {

		// Every event from the ID-lock dialog reports 533, although getResultCode maps
		// REQUEST_ID_LIMIT_OVER to -4. The code used depends on whether the dialog or
		// checkFinishActivity sends it.
		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			sendResult(533);
		}
	};

	/** Deisyパスワードロックエラーダイアログコールバック */
	private DialogCallback mDeisyLockCallback = new DialogCallback() {

		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			// Deisyパスワードロックエラーではreturncode=-4を返却する 
			sendResult(-4);
		}
	};

	// ======================================================================
	/** コールバック.<br> */
	private DialogCallback callback = new DialogCallback() {

		// Shared by the user-ID setting dialogs in onCreateSafety's default branch and in
		// showAuthErrorDialog. Only cancel reports 533; success arrives separately through
		// onGetMarketAuthSuccess.
		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			switch(event) {
			case DIALOG_URGE_CANCEL:
				sendResult(533);
				break;
			}
		}
	};

	// ======================================================================
	/**
	 * 生成用Intentを返します.<br>
	 * @param context
	 * @param pkgName 認証アプリパッケージ名.<br>
     * @param usesAst プロテクトデータが使用可・不可
	 * @param requestType リクエスト種別.<br>
	 * @return Intent.<br>
	 */
	public static Intent createIntent(Context context, String pkgName, boolean usesAst, REQUEST_TYPE requestType) {
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen, and
		// FLAG_ACTIVITY_NO_HISTORY keeps it out of the back stack once the user leaves it. The
		// enum goes in as a Serializable extra, and onCreateSafety casts it back.
		Intent intent = new Intent(context, ActivityAuthorizeError.class);
		intent.putExtra(ID_PACKAGE_NAME, pkgName);
        intent.putExtra(ID_AST, usesAst);
		intent.putExtra(ID_REQUEST_TYPE, requestType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
		return intent;
	}

	/**
	 * ResultCodeを返す.<br>
	 * @param requestType リクエスト種別.<br>
	 * @return ResultCode
	 */
	public static int getResultCode(REQUEST_TYPE requestType) {
		// Fallback code used when the activity finishes without a callback having reported one.
		// For example, REQUEST_MAINTENANCE gives -3, REQUEST_DATA_SAVER_ENABLED gives -1 and
		// REQUEST_CAPTCHA_ERROR gives -9. REQUEST_NO_MEMORY_ERROR and REQUEST_NO_SPACE_STORAGE
		// have no case here, so they reach the final return of -99.
		switch(requestType) {
		case REQUEST_PW_FORMAT_ERROR :
			return -4;
		case REQUEST_PW_FORCE_CHANGE :
			// パスワード強制変更ID/PWエラー（-4）
			return -4;
		case REQUEST_ID_PW_ERROR :
			// ID/PWエラー（-4）
			return -4;
		case REQUEST_CAPTCHA_ERROR :
			return -9;
        case REQUEST_AUTH_ERROR : // fall through
		case REQUEST_LICENSE_ERROR : // fall through
		case REQUEST_SERVICE_END : // fall through
        case REQUEST_ID_LIMIT_OVER : // fall through
        case REQUEST_DEISY_LOCK_ERROR: // fall through
        case REQUEST_AUTO_SETTING_TIME_ERROR: // fall through
		case REQUEST_PERMISSION_NOTGRANTED:
            // ID/PWエラーではないため、ユーザーIDエラー（-4）
			return -4;

		case REQUEST_DATA_SAVER_ENABLED:
			return -1;

        case REQUEST_MAINTENANCE:
            return -3;
		}

		// Reached by any type without a case above, including the memory and storage errors.
		return -99;
	}

	// ======================================================================
	@Override
	public void onCreateSafety(Bundle savedInstanceState) {
		super.onCreateSafety(savedInstanceState);

        // プロテクトデータが使用されたかをチェック
        Intent intent = getIntent();
        // Defaults to false when the extra is absent, which selects the plain user-ID dialog paths
        // instead of the protected-data ones.
        mUsesAst = intent.getBooleanExtra(ID_AST, false);

		// リクエストタイプを取得.<br>
		mRequestType = (REQUEST_TYPE) getIntent().getSerializableExtra(ID_REQUEST_TYPE);
		// ダイアログを出す.<br>
		switch(mRequestType) {
			// Its callback reports -4 on any event.
			case REQUEST_AUTO_SETTING_TIME_ERROR: {
				DialogParameter param = new DialogParameter();
				param.put("KEY_DIALOG_TITLE", 		getString(R.string.dlg_title_auto_time_setting_error));
				param.put("KEY_DIALOG_MESSAGE", 		getString(R.string.dlg_message_auto_time_setting_error));
				param.put("KEY_DIALOG_POSITIVE_BUTTON", getString(R.string.dig_btn_ok));
				dialogManager.showDialog(DialogType.ERROR, dialogCallbackForAutoTimeSettingError, param);
				break;
			}
			case REQUEST_LICENSE_ERROR: {
                // ライセンス認証エラーダイアログを表示する.<br>
                showLicenseErrorDialog();
                break;
            }
			// The captcha dialog's callback reports -9 whatever the user picks, and opens the
			// browser first on the positive button.
			case REQUEST_CAPTCHA_ERROR:
				// 認証エラーダイアログを表示.<br>
				dialogManager.showDialog(DialogType.AUTH_ERROR
								, dialogCallbackForAuthError
								, null);
				break;
			
			case REQUEST_AUTH_ERROR :
				// 正しいユーザーIDが入力されていない場合のダイアログを表示.<br>
				showAuthErrorDialog();
				break;

			// The OutOfMemoryError is created only to be passed to the generic ERROR dialog under
			// KEY_EXCEPTION; it is not thrown.
			case REQUEST_NO_MEMORY_ERROR:
				DialogParameter param = new DialogParameter();
				param.put("KEY_EXCEPTION",new OutOfMemoryError());
				dialogManager.showDialog(DialogType.ERROR, dialogCallbackForNoMemoryError, param);
				break;
			// Only the continue button finishes the activity here. The result then comes from
			// checkFinishActivity, which sends -99 for this type.
			case REQUEST_NO_SPACE_STORAGE:
				dialogManager.showDialog(DialogType.NO_SPACE_STORAGE,dialogCallbackForNoSpaceStorage, null);
				break;
				
			// The maintenance callback only calls finish(). checkFinishActivity then sends -3 as
			// long as isCallFinish() is false.
			case REQUEST_MAINTENANCE:
				DialogParameter para = new DialogParameter();
				para.put("KEY_DIALOG_TITLE", 		getString(R.string.dlg_title_server_maintenance_on_alml));
				para.put("KEY_DIALOG_MESSAGE", 		getString(R.string.dlg_message_server_maintenance_on_alml));
				para.put("KEY_DIALOG_POSITIVE_BUTTON", getString(R.string.dig_btn_ok));
				dialogManager.showDialog(DialogType.ERROR, dialogCallbackForMaintenance, para);
				break;
				
			case REQUEST_ID_PW_ERROR:
				// ID/PW不一致時のダイヤログを表示する.<br>
				showIdPwErrorDialog();
				break;

			case REQUEST_ID_LIMIT_OVER:
				// パスワード入力ロックダイヤログを表示する.<br>
				dialogManager.showDialog(DialogType.ID_LIMIT_OVER, idLimitOverCallback, null);
				break;

			case REQUEST_PW_FORMAT_ERROR:
				// パスワード形式エラーダイアログを表示する.<br>
				showPasswordErrorDialog(578, pwFormatErrorCallback);
				break;

			case REQUEST_PW_FORCE_CHANGE:
				// パスワード強制変更ダイアログを表示する.<br>
				showPasswordErrorDialog(579, pwForceChangeErrorCallback);
				break;

			case REQUEST_DEISY_LOCK_ERROR:
				// Deisyパスワードロックエラーダイヤログを表示する
				showDeisyLockError(mDeisyLockCallback);
				break;

            // サービス提供期間終了
            case REQUEST_SERVICE_END:
                // サービス終了ダイアログを表示.<br>
                showServiceEndDialog();
                break;
		    // The permission checker's callback finishes the activity whatever isGranted is. The
		    // code then comes from checkFinishActivity, which gives -4 for this type.
		    case REQUEST_PERMISSION_NOTGRANTED:
                // 権限エラーダイアログを表示.<br>
                new SelfPermissionChecker(new SelfPermissionChecker.CheckCallback() {
                    @Override
                    public void onResult(boolean isGranted) {
                        finish();
                    }
                }).showPermissionNotGrantDialogApi(ActivityAuthorizeError.this);
                break;
			// Whichever button is chosen, the activity finishes and checkFinishActivity reports -1
			// for this type.
			case REQUEST_DATA_SAVER_ENABLED:
				dialogManager.showDialog(DialogType.DATA_SAVER_ENABLE, dialogCallbackForDataSaverEnable, null);
				break;
			default:

                // When protected data is in use, the confirm variant of the user-ID dialog is
                // shown with astCallback. Otherwise the plain setting dialog is shown with
                // callback, which reports only on cancel.
                if(mUsesAst) {
    				showSetBravovelIdConfirmDialog(astCallback, null, null, true, true);
                } else {
    				showSetBravovelIdDialog(callback, null, true, true);
                }
				break;
		}
	}

	// ======================================================================
	@Override
	public void onStopSafety() {
		// Both onStop and onDestroy call this. The isCallFinish() guard in checkFinishActivity is
		// what keeps the fallback code from being sent when a result was already reported.
		checkFinishActivity();
	}
	
	// ======================================================================
	@Override
	public void onDestroySafety() {
		checkFinishActivity();
	}
	
	// ======================================================================
	/**
	 * ActivityがFinishされる時に必ず呼ばれるsendResultの実装.<br>
	 * 
	 */
	private void checkFinishActivity(){
		// Runs only when the activity is finishing and isCallFinish() is false. This covers paths
		// where a dialog callback merely called finish(), such as maintenance, service end, ID/PW
		// error and data saver.
		if( isFinishing() && !isCallFinish()){
			KLog.d(TAG, "onStopSafety - sendBroadcast error.");
			// リクエスト種別に応じた結果コードで終了.<br>
			if(REQUEST_TYPE.REQUEST_CAPTCHA_ERROR == mRequestType) {
				// キャプチャ認証エラーコード.<br>
				sendResult(-9);
			}
			else {
				// Sends getResultCode(mRequestType); for example, REQUEST_SERVICE_END gives -4.
				sendResult(getResultCode(mRequestType));
			}
		}
	}

	// ======================================================================
	@Override
	public void onGetMarketAuthSuccess() {
		// Success from the market auth flow, for instance after the user-ID dialog, always reports
		// RESULT_SUCCESS (0).
		super.onGetMarketAuthSuccess();
		// 処理結果を通知.<br>
		sendResult(RESULT_SUCCESS);
	}

	// ======================================================================
	/** 認証画面へ遷移用コールバック */
	private DialogCallback dialogCallbackForAuthError = new DialogCallback() {

		/*
		 * 正であれば認証画面へ遷移させる
		 * いずれの場合も結果を通知して終了する
		 */
		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			// Only the positive event opens the captcha page, whose URL comes from DataManager.
			// Every event then reaches sendResult(-9) below.
			switch(event) {
			// 正の場合は画面遷移を行う.<br>
			case DIALOG_URGE_FINISH:
				// ブラウザーを起動.<br>
				Uri uri = Uri.parse(DataManager.getInstance().getCaptchaAuthUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// スタックに残さない.<br>
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_NO_HISTORY);
				// The browser starts in a new task without history, so returning does not land on
				// it again.
				startActivity(intent);
				break;
			}
			sendResult(-9);
		}
	};

	// ======================================================================
	/** メモリ不足エラーダイアログのコールバック */
	private DialogCallback dialogCallbackForNoMemoryError = new DialogCallback() {

		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			// Only the continue button finishes the activity; other events leave the dialog's
			// outcome to the dialog layer.
			switch(event) {
			// 正の場合は終了する.<br>
			case DIALOG_URGE_CONTINUE:
				finish();
				break;
			}
		}
	};

	// ======================================================================
	/** ストレージ空き容量不足エラーダイアログのコールバック */
	private DialogCallback dialogCallbackForNoSpaceStorage = new DialogCallback() {

		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			switch(event) {
			// 正の場合は終了する.<br>
			case DIALOG_URGE_CONTINUE:
				finish();
				break;
			}
		}
	};

	// ======================================================================
	/** メンテナンスエラーダイアログのコールバック */
	private DialogCallback dialogCallbackForMaintenance = new DialogCallback() {

		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			// Finishes on any event and leaves the result code to checkFinishActivity.
			finish();
		}
	};
	
	// ======================================================================
	/** 時間自動設定エラーダイアログのコールバック */
	private DialogCallback dialogCallbackForAutoTimeSettingError = new DialogCallback() {

		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			// Reports -4 on any event, matching the mapping for REQUEST_AUTO_SETTING_TIME_ERROR.
			sendResult(-4);
		}
	};

	// ======================================================================
	/** 通信最適化設定ダイアログのコールバック */
	private DialogCallback dialogCallbackForDataSaverEnable = new DialogCallback() {

		@Override
		public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
			// Yes opens the system data-usage screen before finishing; no finishes straight away.
			switch (event) {
				// はい.
				case DIALOG_URGE_CONTINUE:
					DataSaverUtil.launchDataUsageActivity(ActivityAuthorizeError.this);
					break;
				// いいえ
				case DIALOG_URGE_CANCEL:
					break;
				}
			finish();
		}
	};

	// ======================================================================
	/**
	 * マーケット認証エラー時にダイヤログを表示する. <br>
	 *
	 */
	private void showAuthErrorDialog() {
		// The attach-app dialog is built with a true flag in its parameter object.
		DialogAtatchApp.DialogParameterForAttatchApp attatchAppParam =
				new DialogAtatchApp.DialogParameterForAttatchApp(true);

		dialogManager.showDialog(DialogType.OPEN_ATTATCH_APP,
				new DialogCallback() {

					@Override
					public void dialogEvent(DIALOG_URGE event,
							DialogParameter param) {
						switch(event) {
							// With protected data in use, the data attach application is shown and
							// the break falls through to sendResult(533). Without it, the user-ID
							// dialog takes over. The return skips 533 so that callback or
							// onGetMarketAuthSuccess reports instead.
							case DIALOG_URGE_MASH_UP:
								if(mUsesAst) {
									// プロテクトデータ
									ProtectedDataManager.getInstance().showDataAtatchApplication(ActivityAuthorizeError.this);
									break;
								}
								// ユーザーID設定ダイアログを表示し、結果はそちらで通知する.<br>
								showSetBravovelIdDialog(callback, null, true, true);
								return;
							default:
								break;
						}
						// Reached by every event except the non-protected-data mash-up path.
						sendResult(533);
					}
				}, attatchAppParam);
	}

	// ======================================================================
	/**
	 * ID/PW不一致時にダイヤログを表示する. <br>
	 *
	 */
	private void showIdPwErrorDialog() {
		DialogAtatchApp.DialogParameterForAttatchApp attatchAppParam =
				new DialogAtatchApp.DialogParameterForAttatchApp(true);

		dialogManager.showDialog(DialogType.OPEN_ATTATCH_APP,
				new DialogCallback() {

					public void dialogEvent(DIALOG_URGE event,
							DialogParameter param) {
						// Whatever the event, the activity finishes, and checkFinishActivity
						// supplies -4. The mash-up event additionally opens the data attach
						// application when protected data is in use.
						switch(event) {
							case DIALOG_URGE_MASH_UP:
								if(mUsesAst) {
	                                // プロテクトデータ
									ProtectedDataManager.getInstance().showDataAtatchApplication(ActivityAuthorizeError.this);
								}
								break;
							case DIALOG_URGE_CANCEL:
								break;
							default:
								break;
						}
						finish();
					}
				}, attatchAppParam);
	}
	
	/**
	 * ライセンス認証エラーダイアログを表示する
	 */
	private void showLicenseErrorDialog() {
		dialogManager.showDialog(DialogType.LICENSE_AUTH_ERROR,
				new DialogCallback() {

					public void dialogEvent(DIALOG_URGE event,
							DialogParameter param) {

						switch(event) {
							case DIALOG_URGE_CONTINUE:
								// When user-ID setting is disabled in KPackageManager, finish() is
								// called, and the authentication screen is still requested below.
								if(!KPackageManager.isBravoVelIdSettingEnabled(getApplicationContext())){
									finish();
								}
	                            // 認証画面へ遷移.<br>
	            				new AuthChecker().showAuthenticationScreen(ActivityAuthorizeError.this,
	            						new MarketAuthManager(),
	            						dialogManager,
	            						new AuthChecker.AuthListener() {
	            					@Override
	            					public void onSuccess() {
	            						finish();
	            					}
	            					@Override
	            					public void onError(AuthChecker.ErrorType errorType, int resultCode) {
	            						finish();
	            					}
	            				}, false);
								break;
							case DIALOG_URGE_CANCEL:
							default:
								finish();
								break;
						}
					}
	
				}, null);
	}

	// ======================================================================
	/**
	 * パスワードエラー時にダイヤログを表示する. <br>
	 *
	 * @param requestType　エラーコード.<br>
	 * @param callback ダイアログのコールバック.<br>
	 */
	private void showPasswordErrorDialog(int requestType, DialogCallback callback) {

		// パスワードエラーのダイヤログを表示する.<br>
		DialogErrorForPassword.DialogParameterForPasswordFormat param =
				new DialogErrorForPassword.DialogParameterForPasswordFormat();
		// The code goes in under the literal key "error_code"; onCreateSafety passes 578 for
		// format errors and 579 for forced change.
		param.put("error_code", requestType);
		dialogManager.showDialog(DialogType.ERROR_PASSWORD, callback, param);
	}

	/**
	 * サービス終了ダイアログを表示する. <br>
	 * 
	 */
	private void showServiceEndDialog() {
	    dialogManager.showDialog(DialogType.DIALOG_SERVICE_END,
	            new DialogCallback() {
	
	                @Override
	                public void dialogEvent(DIALOG_URGE event, DialogParameter param) {
	                    // Any event finishes the activity, and checkFinishActivity then reports -4
	                    // for REQUEST_SERVICE_END.
	                    finish();
	                }
	            }, null);
	}
}
