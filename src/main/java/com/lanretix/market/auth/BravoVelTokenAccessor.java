/*
 * Reads an access token for the first account of one account type from AccountManager, in an async
 * form that reports to BravoVelTokenCallback and a blocking form that throws AuthTokenException.
 * Both first check for an authenticator of that type, the GET_ACCOUNTS grant and at least one
 * account. They then ask whether the account has the secure feature: if it does, READ_PHONE_STATE
 * must be granted, and if not, the consumer secret is added to the options. The reply bundle is
 * read in this order: a non-empty accesstoken, then an intent, then errorCode and errorMessage.
 * hasFeaturesBloking reads each future on a short-lived thread while the caller polls every 50 ms.
 */
package com.lanretix.market.auth;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.SelfPermissionChecker;

import java.io.IOException;

/**
 * au one Token を AccountManager から取得する
 * 
 * 1. GET_ACCOUNTS の権限を確認
 * 2. hasFeatures を確認し、
 *      secure の場合は READ_PHONE_STATE の権限を確認する
 *      それ以外の場合は consumer_secret を渡す
 */
class BravoVelTokenAccessor {

	public static final String AUONEID_TYPE = "com.lanretix.ast.auoneid";
	private static final String AUONEID_FEATURES = "secure";
	private static final String AUONEID_TYPE_TOKEN = "bravovel_token";
	private static final String KEY_CONSUMER_KEY = "consumer_key";
	private static final String KEY_CONSUMER_SECRET = "consumer_secret";
	private static final String KEY_REFRESH = "refresh";
	/**
	 * Caches the secure-feature answer for the process once the blocking hasFeatures gets a
	 * result. The async path neither reads nor writes it.
	 */
	private static Boolean sHasFeature = null;

	public BravoVelTokenAccessor() {}
	
	/**
	 * hasFeaturesのコールバック
	 */
	public interface HasFeaturesCallback {
		abstract public void callback(boolean isSecured);
	}
	
	/**
	 * Tokenを取得するコールバックのベースクラス
	 */
	public interface BravoVelTokenCallback {
		abstract public void onSuccess(String accessToken);
		abstract public void onIntent(Intent intent);
		abstract public void onError(final Exception e);
	}

	/**
	 * hasFeaturesとgetResultのブロックを兼ね備えるためのクラス
	 * @param <T>
	 */
	public static class GetResultTask<T> implements Runnable {
		public AccountManagerFuture<T> future = null;
		private T result = null;
		/**
		 * The flag is volatile so the polling thread sees the worker's write. result and e are
		 * written before it, so both are visible once the poller reads true.
		 */
		public volatile boolean isFinish = false;
		public Exception e = null;
		public GetResultTask(AccountManagerFuture<T> future) {
			this.future = future;
		}
		@Override
		public void run() {
			try {
				if (future != null) {
					// A null future leaves result null and still marks the task finished.
					result = future.getResult();
				}
			} catch (OperationCanceledException e) {
				this.e = e;
			} catch (AuthenticatorException e) {
				this.e = e;
			} catch (IOException e) {
				this.e = e;
			}
			isFinish = true;
		}
	}

	/**
	 * BravoVelIdアカウントを追加する
	 * @param activity
	 * @param consumerKey
	 * @param consumerSecret
	 * @param refresh
	 */
	public static void addAccount(final Activity activity, final String consumerKey, final String consumerSecret, final boolean refresh) {
		AccountManager am = AccountManager.get(activity);
		Bundle options = new Bundle();
		options.putString(KEY_CONSUMER_KEY, consumerKey);
		options.putString(KEY_CONSUMER_SECRET, consumerSecret);
		options.putBoolean(KEY_REFRESH, refresh);
		// The callback ignores the outcome, so the caller is not told whether an account was
		// added.
		am.addAccount(AUONEID_TYPE, AUONEID_TYPE_TOKEN, null, options, activity, new AccountManagerCallback<Bundle>() {
			@Override
			public void run(AccountManagerFuture<Bundle> future) {
			}
		}, null);
	}

	/**
	 * 端末の登録されているAuOneIdアカウントの数を返す。
	 * @param context コンテクスト
	 * @return 登録アカウント数
	 * @throws RuntimePermissionException 
	 */
	public static int getAccountCount(Context context) throws RuntimePermissionException {
		// A RuntimePermissionException from the GET_ACCOUNTS check propagates to the caller before
		// AccountManager is used.
		SelfPermissionChecker.apiCheck(context, Manifest.permission.GET_ACCOUNTS);
		AccountManager am = AccountManager.get(context);
		Account[] accounts = am.getAccountsByType(AUONEID_TYPE);
		if (accounts != null) {
			return accounts.length;
		}
		return 0;
	}

	/**
	 * 端末にAuOneTokenのRealmが実装されたAuthenticatorがインストールされているか否かを返す
	 * @param context
	 * @return 端末にAuthenticatorがインストールされている場合は<b>true</b>。<br>
	 * なければ<b>false</b>
	 */
	public static boolean hasBravoVelTokenAuthenticator(Context context) {
		AccountManager am = AccountManager.get(context);
		AuthenticatorDescription[] authenticatorType = am.getAuthenticatorTypes();

		int result = 0;
		// Bit 0 of result is set once any authenticator type equals AUONEID_TYPE. A null or empty
		// list leaves it at 0 and gives false.
		if (authenticatorType != null && authenticatorType.length > 0) {
			for (AuthenticatorDescription desc: authenticatorType) {
				result |= (AUONEID_TYPE.equals(desc.type)) ? 1 : 0;
			}
		}
		return ((result & 1) != 0);
	}

	/**
	 * The post helpers drop the result when the callback is null, so every path may run with a
	 * null callback.
	 */
	private static void postError(final BravoVelTokenCallback callback, final Exception e) {
		if (callback != null) {
			callback.onError(e);	
		}
	}
	private static void postIntent(final BravoVelTokenCallback callback, final Intent intent) {
		if (callback != null) {
			callback.onIntent(intent);	
		}
	}
	private static void postSuccess(final BravoVelTokenCallback callback, final String token) {
		if (callback != null) {
			callback.onSuccess(token);	
		}
	}

	/**
	 * au one Token の情報を取得する
	 * @param context 
	 * @param callback
	 * @param consumerKey 特定のCPの場合 CPのkey
	 * @param consumerSecret secure でない場合に渡す consumer_secret
	 * @param changeAccessToken refresh に設定する値
	 */
	public static void getBravoVelToken(final Context context, final BravoVelTokenCallback callback,
			final String consumerKey, final String consumerSecret, final boolean changeAccessToken) {

		// Authenticatorがなければエラーで終了
		if (!hasBravoVelTokenAuthenticator(context)) {
			// Each early failure is posted on the calling thread and returns before any token
			// request is made.
			postError(callback, new AuthTokenException(AuthTokenException.ERROR_NO_AUTHENTICATOR, 0, "No Authenticator."));
			return;
		}

		// 権限の確認
		try {
			SelfPermissionChecker.apiCheck(context, Manifest.permission.GET_ACCOUNTS);
		} catch (RuntimePermissionException e) {
			postError(callback, new AuthTokenException(e, Manifest.permission.GET_ACCOUNTS));
			return;
		}

		final AccountManager am = AccountManager.get(context);
		Account[] accounts = am.getAccountsByType(AUONEID_TYPE);
		// アカウントが1ユーザー以上いなければ、エラーで返す
		if (accounts == null || accounts.length == 0) {
			postError(callback, new AuthTokenException(AuthTokenException.ERROR_NO_ACCOUNT, 0, "No Accounts."));
			return;
		}

		// hasFeaturesのコールバック
		hasFeaturesAsync(context, accounts[0], new HasFeaturesCallback() {
			@Override
			public void callback(boolean secured) {
				Bundle options = new Bundle();
				options.putString(KEY_CONSUMER_KEY, consumerKey);
				// secure の場合は READ_PHONE_STATE を確認し、そうでなければ consumer_secret を付与する
				if (secured) {
					try {
						SelfPermissionChecker.apiCheck(context, Manifest.permission.READ_PHONE_STATE);
					} catch (RuntimePermissionException e) {
						postError(callback, new AuthTokenException(e, Manifest.permission.READ_PHONE_STATE));
						return;
					}
				} else {
					options.putString(KEY_CONSUMER_SECRET, consumerSecret);
				}

				options.putBoolean(KEY_REFRESH, changeAccessToken);

				// This process log is closed in GetAuthTokenCallback once the future yields a
				// bundle.
				KLog.beginProcess("au one Tokenの取得", null);
				// getAuthTokenの実行
				AccountManagerCallback<Bundle> callback2 = new GetAuthTokenCallback(callback);
				// With an Activity, AccountManager can launch the authenticator's own screen
				// itself. Without one, an intent comes back in the bundle and is reported through
				// onIntent.
				if (context instanceof Activity) {
					am.getAuthToken(accounts[0], AUONEID_TYPE_TOKEN, options, (Activity)context, callback2, null);
				} else {
					am.getAuthToken(accounts[0], AUONEID_TYPE_TOKEN, options, null, callback2, null);
				}
			}
		});
	}

	/**
	 * 非同期で結果を返さず、結果を戻り値と返すバージョン
	 * @param context
	 * @param consumerKey
	 * @param consumerSecret
	 * @param changeAccessToken
	 * @return
	 * @throws AuthTokenException
	 */
	public static String getBravoVelTokenBlocking(final Context context, final String consumerKey, final String consumerSecret, final boolean changeAccessToken) throws AuthTokenException {

		String result = null;
		AuthTokenException e = null;

		// Authenticatorがなければエラーで終了
		if (!hasBravoVelTokenAuthenticator(context)) {
			throw new AuthTokenException(AuthTokenException.ERROR_NO_AUTHENTICATOR, 0, "No authenticator.");
		}

		// 権限の確認
		try {
			SelfPermissionChecker.apiCheck(context, Manifest.permission.GET_ACCOUNTS);
		} catch (RuntimePermissionException e2) {
			throw new AuthTokenException(e2, Manifest.permission.GET_ACCOUNTS);
		}

		final AccountManager am = AccountManager.get(context);
		Account[] accounts = am.getAccountsByType(AUONEID_TYPE);
		// アカウントが1ユーザー以上いなければ、エラーで返す
		if (accounts == null || accounts.length == 0) {
			throw new AuthTokenException(AuthTokenException.ERROR_NO_ACCOUNT, 0, "No Accounts.");
		}

		Bundle options = new Bundle();
		options.putString(KEY_CONSUMER_KEY, consumerKey);

		// secure の場合は READ_PHONE_STATE を確認し、そうでなければ consumer_secret を付与する
		if (hasFeatures(context, accounts[0])) {
			try {
				SelfPermissionChecker.apiCheck(context, Manifest.permission.READ_PHONE_STATE);
			} catch (RuntimePermissionException e2) {
				throw new AuthTokenException(e2, Manifest.permission.READ_PHONE_STATE);
			}
		} else {
			options.putString(KEY_CONSUMER_SECRET, consumerSecret);
		}

		options.putBoolean(KEY_REFRESH, changeAccessToken);
		
		Activity activity = (context instanceof Activity) ? (Activity)context : null;
		// No callback is given, so the result is awaited here: first a 50 ms poll on isDone or
		// isCancelled, then hasFeaturesBloking, which keeps getResult off the calling thread.
		AccountManagerFuture<Bundle> amf = am.getAuthToken(accounts[0], AUONEID_TYPE_TOKEN, options, activity, null, null);
		Bundle bundle = null;
		try {
			while (!amf.isDone() && !amf.isCancelled()) {
				Thread.sleep(50L);
			}
			bundle = hasFeaturesBloking(amf);

			// An empty token is not returned. An intent in the bundle gives a type 4 exception.
			// Otherwise errorCode is stored as its absolute value with type 3, so -12 becomes 12.
			result = bundle.getString("accesstoken");
			if (TextUtils.isEmpty(result)) {
				Intent intent = (Intent)bundle.getParcelable("intent");
				if (intent != null)
					e = new AuthTokenException(intent);
				else {
					int code = Math.abs(bundle.getInt("errorCode", 0));
					String message = bundle.getString("errorMessage");
					e = new AuthTokenException(AuthTokenException.ERROR_CAN_NOT_GET_TOKEN, code, message);
				}
			}
		} catch (InterruptedException e2) {
			// OperationCanceledException and IOException reach here already wrapped as
			// AuthenticatorException by hasFeaturesBloking, so they also become type 5.
			e = new AuthTokenException(e2);
		} catch (AuthenticatorException e2) {
			e = new AuthTokenException(e2);
		}
		if (e != null) {
			throw e;
		}
		return result;
	}
	
	/**
	 * au one TokenのhasFeaturesを行う
	 * @param context
	 * @param account
	 * @return
	 */
	private static boolean hasFeatures(final Context context, final Account account) {

		// A null account and a failed query both answer false. Only a successful query fills
		// sHasFeature, so a failure is asked again on the next call.
		if (account == null) {
			return false;
		}

		// The cached answer is returned whichever account is passed.
		if (sHasFeature != null) {
			return sHasFeature.booleanValue();
		}

		AccountManager am = AccountManager.get(context);
		String [] features = {AUONEID_FEATURES};

		try {
			AccountManagerFuture<Boolean> has_feature = am.hasFeatures(account, features, null, null);
			if(has_feature == null){
				return false;
			}
			boolean secured = hasFeaturesBloking(has_feature);
			sHasFeature = Boolean.valueOf(secured);
			return secured;

		} catch (AuthenticatorException e) {
		}
		return false;
	}

	private static void hasFeaturesAsync(final Context context, final Account account,
			final HasFeaturesCallback callback) {
		
		KLog.beginProcess("hasFeatures()の実行", null);
		
		AccountManager am = AccountManager.get(context);
		String [] feature = {AUONEID_FEATURES};

		am.hasFeatures(account, feature, new AccountManagerCallback<Boolean>() {
			@Override
			public void run(AccountManagerFuture<Boolean> future) {
				Boolean hasFeature = null;
				KLog.endProcess("hasFeatures()の実行", null);
				try {
					// Cancellation, authenticator and I/O failures all leave hasFeature null. That
					// is treated as not secure, so the request goes on with the consumer secret.
					hasFeature = future.getResult();
				} catch (OperationCanceledException e) {
				} catch (AuthenticatorException e) {
				} catch (IOException e) {
				}
				if (hasFeature == null) {
					hasFeature = false;
				}
				if (callback != null) {
					callback.callback(hasFeature.booleanValue());
				}
			}
		}, null);
	}

	/**
	 * Polls every 50 ms until the worker thread finishes. An interrupt is rethrown as
	 * AuthenticatorException. When getResult threw, that exception is rethrown as
	 * AuthenticatorException.
	 */
	private static <T> T hasFeaturesBloking(AccountManagerFuture<T> having) throws AuthenticatorException {
		// A new thread is started for each call. An interrupt ends the wait but leaves that thread
		// running until getResult returns.
		GetResultTask<T> task = new GetResultTask<T>(having);
		new Thread(task).start();
		while (!task.isFinish) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AuthenticatorException(e);
			}
		}
		if (task.e != null) {
			throw new AuthenticatorException(task.e);
		}
		return task.result;
	}

	/**
	 * getAuthToken の結果を受け取るコールバック
	 */
	public static class GetAuthTokenCallback implements AccountManagerCallback<Bundle> {
		private BravoVelTokenCallback mCallback = null;
		public GetAuthTokenCallback(final BravoVelTokenCallback callback) {
			mCallback = callback;
		}
		@Override
		public void run(AccountManagerFuture<Bundle> future) {
			Exception e = null;
			try {
				// Reading the future through hasFeaturesBloking blocks the thread that runs this
				// callback until the worker finishes.
				Bundle bundle = hasFeaturesBloking(future);

				KLog.endProcess("au one Tokenの取得", null);
				
				// A non-empty token wins even if the bundle also carries an intent, and an intent
				// wins over errorCode.
				String Result = bundle.getString("accesstoken");
				if (!TextUtils.isEmpty(Result)) {
					postSuccess(mCallback, Result);
					return;
				}
				Intent intent = (Intent)bundle.getParcelable("intent");
				if (intent != null) {
					postIntent(mCallback, intent);
					return;
				}
				int code = Math.abs(bundle.getInt("errorCode", 0));
				String message = bundle.getString("errorMessage");
				e = new AuthTokenException(AuthTokenException.ERROR_CAN_NOT_GET_TOKEN, code, message);
			} catch (AuthenticatorException e2) {
				e = e2;
			}
			// Reached only when neither a token nor an intent came back, or when reading the
			// future failed. e is set in both cases.
			postError(mCallback, e);
		}
	}
}
