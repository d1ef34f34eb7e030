/*
 * Activity that obtains a BravoVel token and returns a result code, plus the token in a Bundle on
 * the token paths, to the calling app through sendResult. Unless the Intent asks to add an
 * account, it first checks for an authenticator, then requests the token. On success it either
 * refreshes the existing Market auth or reissues it. Error paths end in -99 or -4, and the
 * add-account and error-2 paths go through the inherited BravoVel ID confirm flow, whose outcome
 * mAstCallback turns into -40 or -4.
 */
package com.lanretix.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanretix.market.auth.BravoVelTokenAccessWrapper;
import com.lanretix.market.data.DataAccessor;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.dialog.DialogCallback;
import com.lanretix.market.dialog.DialogParameter;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.LogicType;
import com.lanretix.market.util.SelfPermissionChecker;

public class ActivityGetBravoVelToken extends ActivityResponseToServiceBase {

	/** BravoVelToken */
	public static final String KEY_BRAVOVEL_TOKEN = "bravovelToken";

	/** BravoVelToken取得・作成 */
	public static final String KEY_ADD_ACCOUNT = "addAcount";

	/** BravoVelTokenの取得し、アプリ側にResultを返すActivity
	 * @param context コンテキスト
	 * @param cpKey cpKey
	 * @param cpSecret cpSecret
	 */
	public static Intent createIntent(Context context, String cpKey, String cpSecret) {
		Intent intent = new Intent(context, ActivityGetBravoVelToken.class);
		// NO_HISTORY keeps this screen off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
		return intent;
	}

	/** BravoVelTokenの新規作成を行い、アプリ側にResultを返すActivity
	 * @param context コンテキスト
	 * @param cpKey cpKey
	 * @param cpSecret cpSecret
	 */
	public static Intent createIntentForAddAccount(Context context, String cpKey, String cpSecret) {
		Intent intent = new Intent(context, ActivityGetBravoVelToken.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
		// This extra makes onCreateSafety skip the token request and start the account confirm
		// dialog directly.
		intent.putExtra(KEY_ADD_ACCOUNT, true);
		return intent;
	}


	/**
	 * Root callback for the BravoVel ID flow: FINISH (AST launched) answers -40, CANCEL answers
	 * -4, and other events send nothing.
	 */
	private DialogCallback mAstCallback = new DialogCallback() {

		@Override
		public void dialogEvent(DIALOG_URGE urge, DialogParameter param) {
            switch (urge) {
                case DIALOG_URGE_FINISH:
                    sendResult(-40);
                    break;
                case DIALOG_URGE_CANCEL:
                    sendResult(-4);
                    break;
            }
		}
	};

	@Override
	public void onCreateSafety(Bundle savedInstanceState) {
		super.onCreateSafety(savedInstanceState);

		boolean isAddAccount = getIntent().getBooleanExtra(KEY_ADD_ACCOUNT, false);
		if (isAddAccount == true) {
			showSetBravovelIdConfirmDialog(mAstCallback, null, null, true, true);
		} else {
			getBravovelToken();
		}
	}

	private void getBravovelToken() {
		try {
			// Without a token authenticator on the device the request is never made and -99 is
			// returned at once.
			if (!BravoVelTokenAccessWrapper.hasBravoVelTokenAuthenticator(this)) {
				sendResult(-99);
				return;
			}
			BravoVelTokenAccessWrapper.getBravoVelToken(this, new BravoVelTokenAccessWrapper.BravoVelTokenCallback() {
				@Override
				public void onSuccess(String bravovelToken) {
					// A token that arrives after the activity began finishing is not used; -99 is
					// sent instead.
					if(isFinishing()){
						sendResult(-99);
						return;
					}

					try {
						ProtectedDataManager pdm = ProtectedDataManager.getInstance();
						boolean isAlreadyAuthed = pdm.hasProtectedData(ActivityGetBravoVelToken.this);
						if (isAlreadyAuthed){
							deviceInfoWrapper.loadDeviceInfo();
						}
						DataManager dataManager = DataManager.getInstance();

						// Refresh is chosen only when data is already stored, a Market auth exists
						// and the token has not changed; for example, a changed token falls
						// through to the reissue branch.
						if (isAlreadyAuthed
								&& marketAuthManager.hasMarketAuth()
								&& !dataManager.isChangedBravoVelToken(getApplicationContext())
								) {
							// MarketAuthが存在し、BravoVelTokenが変更されていなければ情報更新
							boolean result = marketAuthManager.updateMarketAuth(new MarketAuthManager.MarketAuthListener(){
								@Override
								public void onSuccess() {
									Bundle bundle = new Bundle();
									bundle.putString(KEY_BRAVOVEL_TOKEN, bravovelToken);
									sendResult(0, bundle);
								}
								@Override
								public void onError(LogicType type, int errorCode, LogicParameter param) {
									Bundle bundle = new Bundle();
									bundle.putString(KEY_BRAVOVEL_TOKEN, bravovelToken);
									int code = getAlmlErrorCode(errorCode);

									sendResult(code, bundle);
								}
							}, logicManager);
							// A false return means no refresh was started, so the token is
							// returned at once with code 0.
							if(result == false){
								Bundle bundle = new Bundle();
								bundle.putString(KEY_BRAVOVEL_TOKEN, bravovelToken);
								sendResult(0, bundle);
							}
						} else {
							// 上記以外は再発行
							resetMarketAuth(ActivityGetBravoVelToken.this, new MarketAuthManager.MarketAuthListener() {
								@Override
								public void onSuccess() {
									Bundle bundle = new Bundle();
									bundle.putString(KEY_BRAVOVEL_TOKEN, bravovelToken);
									sendResult(0, bundle);
								}

								@Override
								public void onError(LogicType type, int errorCode, LogicParameter param) {
									Bundle bundle = new Bundle();
									bundle.putString(KEY_BRAVOVEL_TOKEN, bravovelToken);
									int code = getAlmlErrorCode(errorCode);
									sendResult(code, bundle);
								}
							}, true, true);
						}
					} catch (CriticalException e) {
						sendResult(-99);
					}
				}

				@Override
				public void onError(int error) {
					if(isFinishing()){
						sendResult(-99);
						return;
					}
					switch (error) {
						// Error 1 returns -99, error 2 starts the account confirm flow and error 6
						// shows the permission dialog; any other code returns -4.
						case 1:
							sendResult(-99);
							break;
						case 2:
							showSetBravovelIdConfirmDialog(mAstCallback, null, null, true, true);
							break;
						case 6:
							new SelfPermissionChecker(new SelfPermissionChecker.CheckCallback() {
								@Override
								public void onResult(boolean pIsGranted) {
									// Whether or not the permission is granted, the request ends
									// with -99.
									sendResult(-99);
								}
							}).showPermissionNotGrantDialogApi(ActivityGetBravoVelToken.this);
							break;
						default:
							sendResult(-4);
							break;
						}
				}
			}, DataAccessor.getCpKey(this), DataAccessor.getCpSecret(this), false, true);
		} catch (Exception e) {
			sendResult(-99);
		}
	}

	/**
	 * Maps every error code to -4, so the Market auth listeners above always report -4 on error.
	 */
	private int getAlmlErrorCode(int errorCode){
		return -4;
	}
}
