/*
 * Front end for token requests. While isAstCoreEnabled holds, it answers account and authenticator
 * queries without AccountManager and sends token requests to AstManager. The two adapter classes
 * write the token into DataManager, or null on failure, unless they were built read-only, and then
 * forward the result to the caller's BravoVelTokenCallback. The error-display helpers post a
 * delayed check on the current thread's looper and show a yes-only dialog through the dialog
 * manager that matches the activity type.
 */
package com.lanretix.market.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanretix.market.activity.ActivityALMLBase;
import com.lanretix.market.auth.ast.ActivityAstCore;
import com.lanretix.market.auth.ast.AstManager;
import com.lanretix.market.data.DataAccessor;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.dialog.DialogALMLManager;
import com.lanretix.market.dialog.DialogCallback;
import com.lanretix.market.dialog.DialogManager;
import com.lanretix.market.dialog.DialogManagerBase;
import com.lanretix.market.dialog.DialogType;
import com.lanretix.market.dialog.DialogYesOnlyMessage;
import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.util.KLog;

/**
 * Result codes passed to BravoVelTokenCallback.onError. The values 1, 2, 3 and 6 match the
 * AuthTokenException types of the same name, so a wrapped exception's type can be passed through
 * unchanged.
 */
public class BravoVelTokenAccessWrapper {
	public static final int ERROR_NO_AUTHENTICATOR = 1;
	public static final int ERROR_NO_ACCOUNT = 2;
	public static final int ERROR_CAN_NOT_GET_TOKEN = 3;
	public static final int ERROR_NOT_GRANT_PERMISSION = 6;

	public interface BravoVelTokenCallback {
		abstract public void onSuccess(String accessToken);
		abstract public void onError(int errorCode);
	}

	private static String TAG =  BravoVelTokenAccessWrapper.class.getSimpleName();

	/**
	 * AstCore機能が利用可能な場合はtrue,それ以外はfalseを返す
	 * @param context
	 * @return
	 */
	public static boolean isAstCoreEnabled(Context context) {
		// Always returns true, so getAccountCount reports 1 and hasBravoVelTokenAuthenticator reports
		// true without querying AccountManager.
		return true;
	}

	/**
	 * 端末のAuOneTokenのアカウント数を返す。<br>
	 * AstCore機能が有効な場合は1とする
	 * @param context
	 * @return アカウント数
	 * @throws RuntimePermissionException 
	 */
	public static int getAccountCount(Context context) throws RuntimePermissionException {
		// Because isAstCoreEnabled returns true, the accessor branch is not reached, so this path
		// does not throw the declared RuntimePermissionException.
		if (isAstCoreEnabled(context)) {
			return 1;
		} else {
			return BravoVelTokenAccessor.getAccountCount(context);
		}
	}

	/**
	 * 端末にAuOneTokenのRealmが実装されたAuthenticatorがインストールされているか否かを返す
	 * @param context
	 * @return 端末にAuthenticatorがインストールされている場合は<b>true</b>。<br>
	 * なければ<b>false</b>
	 */
	public static boolean hasBravoVelTokenAuthenticator(Context context) {
		if (isAstCoreEnabled(context)) {
			return true;
		} else {
			return BravoVelTokenAccessor.hasBravoVelTokenAuthenticator(context);	
		}
	}

	/**
	 * BravoVelTokenの取得を行う
	 * @param context
	 * @param callback 取得結果のコールバック
	 */
	public static void getBravoVelToken(Context context,
			final BravoVelTokenCallback callback,final String consumerKey,final String consumerSecret,final boolean isChageAccessToken,final boolean isRequestToken){
		AstManager astManager = AstManager.getInstance();
		// A missing CP key ends the request at once with ERROR_CAN_NOT_GET_TOKEN, before
		// AstManager is called. DataManager's stored token is left unchanged on this path.
		if(TextUtils.isEmpty(DataAccessor.getCpKey(context))){
			callback.onError(ERROR_CAN_NOT_GET_TOKEN);
			return;
		}
		if (isRequestToken || !(context instanceof Activity)) {
			// readOnlyFlg is false, so whatever AstCoreCallback receives overwrites DataManager's
			// stored token.
			astManager.getBravoVelToken(isRequestToken, new AstCoreCallback(context, callback,false));
		} else {
			astManager.getBravoVelToken(isRequestToken, new AstCoreCallback(context, callback,false));
		}
	}

	public static String getBravoVelToken(Context context,
			final String consumerKey,final String consumerSecret,final boolean isRequestToken){
		// Delegates synchronously to AstManager. The result is returned as it is, and nothing is
		// written to DataManager.
		return AstManager.getInstance().getBravoVelTokenBlocking(isRequestToken);
	}

	/**
	 * Adapts BravoVelTokenAccessor results to BravoVelTokenCallback. With readOnlyFlg true, the stored
	 * token in DataManager is left untouched.
	 */
	public static class DefaultBravoVelTokenCallback implements BravoVelTokenAccessor.BravoVelTokenCallback {
		private boolean readOnlyFlg;
		private BravoVelTokenCallback mCallback = null;
		private Context mContext = null;
		public DefaultBravoVelTokenCallback(Context context, BravoVelTokenCallback callback, boolean readOnlyFlg) {
			mContext = context;
			mCallback = callback;
			this.readOnlyFlg = readOnlyFlg;
		}
		@Override
		public void onError(Exception e) {
			// The cached token is cleared before the caller is told, so readers of DataManager do
			// not keep a token from an earlier success.
			if(!readOnlyFlg) {
				DataManager.getInstance().setBravoVelToken(null);	
			}
			int errorCode = ERROR_CAN_NOT_GET_TOKEN;
			// AuthTokenException types are passed through unchanged, so type 2 arrives as
			// ERROR_NO_ACCOUNT and a wrapped-exception type 5 arrives as 5. Any other exception
			// class becomes 3.
			if (e instanceof AuthTokenException) {
				errorCode = ((AuthTokenException)e).getErrorType();
			}
			if (mCallback != null) {
				mCallback.onError(errorCode);
			}
		}
		@Override
		public void onIntent(Intent intent) {
			// The intent is started only from an Activity context. In both cases the caller sees
			// ERROR_CAN_NOT_GET_TOKEN, and the stored token is not touched.
			if (mContext instanceof Activity) {
				mContext.startActivity(intent);
			}
			if (mCallback != null) {
				mCallback.onError(ERROR_CAN_NOT_GET_TOKEN);
			}
		}

		@Override
		public void onSuccess(String accessToken) {
			if(!readOnlyFlg){
				DataManager.getInstance().setBravoVelToken(accessToken);	
			}
			if (mCallback != null) {
				mCallback.onSuccess(accessToken);
			}
		}
		
	}
	
	/**
	 * AstCore機能を使う場合のコールバック
	 */
	public static class AstCoreCallback implements AstManager.AuIdLoginResult{
		private boolean mReadOnlyFlg = false;	
		private BravoVelTokenCallback mCallback = null;
		private Context mContext = null;
		public AstCoreCallback(Context context, BravoVelTokenCallback callback,boolean readOnlyFlg) {
			mContext = context;
			mCallback = callback;
			mReadOnlyFlg = readOnlyFlg;
		}
		/**
		 * Nothing is sent when the caller's callback is null. Codes other than the one singled out
		 * below, for example 500, all become ERROR_CAN_NOT_GET_TOKEN (3).
		 */
		private void postError(int errorCode) {
			if (mCallback != null) {
				int accessError = ERROR_CAN_NOT_GET_TOKEN;
				// AstCore のエラーコード 9001 はアカウントなしとして扱う
				switch (errorCode) {
				case 9001:
					accessError = ERROR_NO_ACCOUNT;
					break;
				default:
					break;
				}
				mCallback.onError(accessError);
			}
		}
		@Override
		public void onError(int errorCode) {
			KLog.d(TAG, "AstCoreCallback.onError() code:" + errorCode);
			// The stored token is cleared before postError runs, so a callback that reads
			// DataManager sees null.
			if(!mReadOnlyFlg){
				DataManager.getInstance().setBravoVelToken(null);	
			}
			postError(errorCode);
		}
		@Override
		public void onSuccess(String accessToken) {
			KLog.d(TAG, "AstCoreCallback.onSuccess()");
			if(!mReadOnlyFlg){
				DataManager.getInstance().setBravoVelToken(accessToken);	
			}
			if (mCallback != null) {
				mCallback.onSuccess(accessToken);
			}
		}
		
	}

	/**
	 * エラーテキストを表示する
	 * @param activity
	 * @param text
	 * @param callback 完了時の処理 null可
	 */
	public static void onErrorDisplayText(final Activity activity, final String text, final DialogCallback callback) {
		// The handler binds to the calling thread's looper, so this must run on a thread that has
		// one. The body executes 100 ms later on that same thread.
		Handler handler = new Handler(Looper.myLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// マーケットが最前面でなければ何もしない
				if( !AstManager.isTopActivityMarket(activity)){ return; }
				
				// With no callback, an ActivityALMLBase passes the text to ActivityAstCore instead
				// of showing a dialog here, so the isFinishing check below is skipped for that
				// case.
				if(callback == null && activity instanceof ActivityALMLBase){
					// コールバックがなく ActivityALMLBase の場合は ActivityAstCore で表示する
					Intent intent = ActivityAstCore.createIntent(activity, "KEY_TYPE_SHOW_ERROR_DLG", text);
					activity.startActivity(intent);
					return;
				}

				// アクティビティが終了しようとしていないか確認
				if( activity!=null && activity.isFinishing() ){ return; }
				// ダイアログを表示
				showErrorDialog(activity, text, callback);

			}
		}, 100);
	}

	public static void showErrorDialog(final Activity activity, final String text, final DialogCallback callback) {
		
		// ダイアログにエラーを表示
		DialogYesOnlyMessage.DialogParameterForYesOnlyMessage parameter = new DialogYesOnlyMessage.DialogParameterForYesOnlyMessage();
		parameter.setMessage(text);

		DialogManagerBase dialogManager;
		
		// The dialog manager is chosen by activity type. It receives this activity only if it has
		// none yet, so an activity that is already attached stays in place.
		if (activity instanceof ActivityALMLBase) {
			dialogManager = DialogALMLManager.getInstance();
		} else {
			dialogManager = DialogManager.getInstance();
		}
		// マネージャーにActivityセット
		if( !dialogManager.hasActivity() ){ dialogManager.setActivity(activity); }
		dialogManager.showDialog(DialogType.YES_ONLY_MESSAGE, callback, parameter);
		
	}

	/**
	 * 設定メニューを表示する
	 * @param activity
	 * @param callback エラー時に呼ばれるコールバック
	 * 引数は必ずnullが渡る
	 */
	public static void startupAst(final Activity activity, final DialogCallback callback) {
		// The anonymous listener implements only onError. The caller is told only of errors,
		// always as DIALOG_URGE_CANCEL with a null argument.
		if (isAstCoreEnabled(activity)) {
			AstManager.getInstance().showSettingMenu(new AstManager.AuIdSettingResult() {
				@Override
				public void onError(int errorCode) {
					if(callback != null){
						callback.dialogEvent(DialogCallback.DIALOG_URGE.DIALOG_URGE_CANCEL, null);
					}
				}
			});
		}
	}
}
