/*
 * Drives the login fragment for the agreement and URL-resolution scenario by overriding the
 * parent's start, token and secondary-action steps. When the agreement screen is shown, the
 * current login state is stored as a baseline. Each later resume re-reads the state and compares
 * it with that baseline, reloading the page when the name changes or closing with a cancel result
 * on logout. Token requests go either through the parent's path or, for scheme-launched agreement,
 * through a dedicated request whose callback ends the login. Outcomes leave through finishLogin,
 * often with a loginNextRequest value telling the caller what to do next.
 */
package com.lanretix.android.ast.client.login;

import android.os.Bundle;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.client.LogUtil;

import java.util.HashMap;
import java.util.Map;

/****************************************************
 * MyRequestシナリオ用
 ****************************************************/
public class LoginMyRequestFragment extends LoginAuIDFragment {

	private static final String LOGIN_MY_REQUEST_FRAGMENT = "LOGIN_MY_REQUEST_FRAGMENT";
	/**
	 * Baseline login snapshot compared on each resume; it stays null until setupLoginState
	 * succeeds, and while it is null updateShowingID does nothing.
	 */
	private LoginStateManager mLoginStateManager;

	public static LoginMyRequestFragment newInstance() {
		return new LoginMyRequestFragment();
	}

	@Override
	protected void showAgreementScreen() {
		super.showAgreementScreen();

		setupLoginState();
	}

	@Override
	protected void startLogin() {
		// Set before dispatch, so the state is already in progress even when a branch finishes at
		// once.
		mLoginState = LoginFragment.LoginState.OPERATION_IN_PROGRESS;

		switch (mLoginRequest) {
		case "agreement":
		case "agreementFromScheme":
			showAgreementScreen();
			break;

		case "resolveURL":
			// The request stops here with NEEDS_PERMISSION only when LoginHelper.isParent holds
			// and runtime permissions are denied; otherwise the URL is resolved directly.
			if (LoginHelper.isParent(getApplicationContext(), getPackageName())) {
				if (LoginManager.isDeniedRuntimePermissions(getApplicationContext())) {
					finishLogin(LoginResult.NEEDS_PERMISSION, null);
					return;
				}
			}

			requestResolveURL();
			break;

		default:
			super.startLogin();
			break;
		}
	}

	/****************************************************
	 * ログイン状態の設定
	 ****************************************************/
	private void setupLoginState() {
		// Without a request no baseline is taken, which also keeps updateShowingID inert on later
		// resumes.
		if (mLoginRequest == null) {
			return;
		}

		aSTLoginInfo loginInfo = new aSTLoginInfo();
		aSTCoreResult loginStateResult =
				LoginManager.getInstance().getLoginState(getApplicationContext(), loginInfo);
		// Any non-zero code ends the login with that result and leaves the baseline null.
		if (loginStateResult.getCode() != 0) {
			finishLogin(loginStateResult, LoginHelper.createResultInfo(loginStateResult));
			return;
		}

		mLoginStateManager = new LoginStateManager(loginInfo);
	}

	/****************************************************
	 * 氏名表示の更新
	 * ・ログイン日時が変わっていれば、一つ前の状態から
	 * 　今の状態への遷移を取得し、以下のように対応する
	 *
	 * 　未ログイン → ログイン、ログイン → ログイン(変更あり)
	 * 　　氏名が変わっていれば画面を更新する
	 *
	 * 　ログイン → 未ログイン
	 * 　　ログインキャンセルエラーを返して画面を閉じる
	 ****************************************************/
	private void updateShowingID() {
		if (mLoginStateManager == null) {
			return;
		}

		aSTLoginInfo loginInfo = new aSTLoginInfo();
		aSTCoreResult loginStateResult =
				LoginManager.getInstance().getLoginState(getApplicationContext(), loginInfo);
		if (loginStateResult.getCode() != 0) {
			finishLogin(loginStateResult, LoginHelper.createResultInfo(loginStateResult));
			return;
		}

        // debug log
        LoginManager.printASTLoginInfo(loginInfo);

		// Transition checks run only when the login date has changed, so resuming with the same
		// login date leaves the screen and the baseline untouched.
		try {
			// LoginDateの変更を確認
			if (mLoginStateManager.isChangedLoginDate(loginInfo.getLoginDate())) {
				// LoginDateが変わっていればログイン状態の遷移を確認
				LoginStateManager.LoginStateChange loginState = mLoginStateManager.getLoginStateChange(loginInfo);

                // debug log
                LogUtil.i("#debug#", "LoginMyRequestFragment.updateShowingID()  Login State = " + loginState);

				switch (loginState) {
				case LOGOUT_TO_LOGIN:
				case LOGIN_TO_LOGIN_CHANGED:
					// The page is reloaded only when the name differs, but the baseline is
					// replaced on both transitions so the next resume compares against the newest
					// login.
					if (mLoginStateManager.isChangedName(loginInfo)) {
						// 氏名が変わっている → 画面を更新
						setNativeAPIRequestParamsForLoginInfo(loginInfo);
						loadLoginPage(getFullPathUrl(mLoginType.getLoginPage(mLoginRequest)));
					}
					// ログイン情報を更新
					mLoginStateManager = new LoginStateManager(loginInfo);
					break;

				case LOGIN_TO_LOGOUT:
					// ログイン → 未ログイン
					// → ログインキャンセルエラーを返して画面を閉じる
					finishLogin(LoginResult.USER_CANCEL, null);
					break;

				default:
					break;
				}
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException thrown anywhere in the block ends the login with
			// ILLEGAL_STATE_FUNCTION_CALL instead of escaping onResume.
			finishLogin(LoginResult.ILLEGAL_STATE_FUNCTION_CALL, null);
		}
	}

	@Override
	public void getAuthToken() {
		aSTCoreResult coreResult;
		if (LoginHelper.isAgreementFromSchema(mLoginRequest)) {
			coreResult = doGetAuthTokenForSchema();
		} else {
			coreResult = doGetAuthToken();
		}
		// debug log
		LogUtil.d("#debug#", "LoginMyRequestFragment.getAuthToken()  #-- doGetAuthToken() = " + coreResult);

		// Code 0 leaves the fragment open, waiting for a later result; code 5 is reported as
		// NEEDS_PERMISSION, and any other code is passed on with result info built from it.
		if (coreResult.getCode() == 0) {
			// ログイン結果待ち
		} else {
			if (coreResult.getCode() == 5) {
				finishLogin(LoginResult.NEEDS_PERMISSION, null);
			} else {
				finishLogin(coreResult, LoginHelper.createResultInfo(coreResult));
			}
		}
	}

	private aSTCoreResult doGetAuthTokenForSchema() {
		// The cpid sent with the request depends on the build mode reported by LoginManager; each
		// of the three keys maps to one fixed value.
		Map<String, String> cpidMap = new HashMap<String, String>();
		cpidMap.put("release", "96855_10001");
		cpidMap.put("test_k1", "91779_10001");
		cpidMap.put("test_k3", "28499_10001");

		String buildMode = LoginManager.getBuildMode(getApplicationContext());
		// A null build mode returns UNKNOWN_ERROR without sending a request, and getAuthToken then
		// passes that result to finishLogin.
		if (buildMode == null) {
			return aSTCoreResult.UNKNOWN_ERROR;
		}

		LoginManager.AuthTokenRequestParam mRequestParams = new LoginManager.AuthTokenRequestParam();
		mRequestParams.context = getApplicationContext();
		mRequestParams.refresh = true;
		mRequestParams.authTokenType = "bravovel_url";
		mRequestParams.cpid = cpidMap.get(buildMode);
		mRequestParams.viaView = true;
		mRequestParams.callback = new LoginManager.AuthTokenCallback() {
			@Override
			public void onResult(aSTCoreResult coreResult, String callingPackageName,
								 String provider, boolean expiresExtended) {
				// debug log
				LogUtil.d("#debug#", "LoginFragment.doGetAuthTokenForSchema() onResult()  #-- result = " + coreResult);

				// A successful callback finishes with SUCCESS and no result info; a failure
				// carries info built from the core result.
				if (coreResult.getCode() == 0) {
					finishLogin(LoginResult.SUCCESS, null);
				} else {
					finishLogin(coreResult, LoginHelper.createResultInfo(coreResult));
				}
			}

			@Override
			public void onError(LoginResult loginResult, Bundle resultInfo) {
				// debug log
				LogUtil.e("#debug#", "LoginFragment.doGetAuthTokenForSchema() onError()  #-- result = " + loginResult);
				LogUtil.e("#debug#", "LoginFragment.doGetAuthTokenForSchema() onError()  #-- info   = " + resultInfo);

				finishLogin(loginResult, resultInfo);
			}

			@Override
			public void onNeedsSecondaryAction(String loginRequest, Bundle requestParams) {
				// debug log
				LogUtil.e("#debug#", "LoginFragment.doGetAuthTokenForSchema() onNeedsSecondaryAction()  #-- action = " + loginRequest);

				// Secondary actions go to this class's override, which may continue with URL
				// resolution instead of finishing.
				doGetAuthTokenSecondaryAction(loginRequest, requestParams);
			}
		};

		return LoginManager.getInstance().getAuthToken(mClientPackageName, mRequestParams);
	}

	@Override
	protected void doGetAuthTokenSecondaryAction(String loginRequest, Bundle resultInfo) {
		// A resolve-URL action continues in place with the next request read from the
		// requestResolveURL key; any other action finishes with SUCCESS and returns the action
		// name under loginNextRequest, creating a bundle when none was passed.
		if (LoginHelper.isResolveUrlRequest(loginRequest)) {
			String nextRequest = resultInfo.getString("requestResolveURL");
			requestResolveURL(nextRequest);
		} else {
			if (resultInfo == null) {
				resultInfo = new Bundle();
			}
			resultInfo.putString("loginNextRequest", loginRequest);
			finishLogin(LoginResult.SUCCESS, resultInfo);
		}
	}

	@Override
	public void loadLoginWithAnotherId(String loginNextRequest) {
		// 「別のIDでログイン」押下時は
		// loginNextRequestを返して画面を閉じる

		Bundle resultInfo = new Bundle();
		resultInfo.putString("loginNextRequest", loginNextRequest);
		finishLogin(LoginResult.SUCCESS, resultInfo);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only agreement requests refresh the shown name, because the baseline is taken when the
		// agreement screen is shown.
		if (LoginHelper.isAgreementRequest(mLoginRequest)) {
			// 同意画面の場合のみ氏名表示を更新
			updateShowingID();
		}
	}

	@Override
	String getFragmentTag() {
		return LOGIN_MY_REQUEST_FRAGMENT;
	}

}
