/*
 * Receives a VIEW intent carrying a custom-scheme URI, checks it, and forwards the user to a
 * login-related screen in its own package, then finishes itself. onCreate first checks the action,
 * scheme, host and mandatory query parameters, and leaves at once if any check fails. A
 * via=reminder parameter starts password recovery. Otherwise a logged-in user is sent to the
 * agreement screen, with a response callback that may chain a further request, and anyone else is
 * sent to the login screen. Every launch goes through doLoginWithUserOperation, which adds the
 * shared extras and picks the target activity from the request string.
 */
package com.lanretix.android.ast.client.scheme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ILoginResponse;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.UserAgent;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.login.LoginActivity;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.login.LoginMyRequestActivity;
import com.lanretix.android.ast.client.login.LoginResponse;

import java.util.Collections;
import java.util.Map;

public class AuIdSettingAndPasswordChangeSchemeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The LoginManager singleton is created here before any other step, because isLogin later
		// reads it through LoginManager.getInstance().
		LoginManager.newInstance(getApplicationContext(), getPackageName());
		Intent intent = getIntent();
		if (isParametersValid(intent) == false) {
			LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity parameter error");
			// A rejected intent starts nothing; the activity only removes itself.
			exit();
			return;
		}
		UserAgent.init(getApplicationContext());
		UserAgent.getUA("");

		// parameters check
		Uri uri = intent.getData();
		String schemeName = uri.getScheme();
		// args can be null or empty when the URI has no query; isPasswordChange treats a null map
		// as not a password change.
		Map<String, String> args = SchemeUtil.getParameter(uri.getQuery());

		LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity uri=" + uri.toString());

		// Only the exact value "reminder" selects recovery; a missing or different via value falls
		// through to the agreement or login branch.
		if (isPasswordChange(args) == true) {
			UserAgent.getUA("reminder");
			// パスワード再設定オペレーション開始
			launchPasswordRecovery();

		} else {

			LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity oldScheme=" + schemeName);

			// 利用規約確認画面の起動
			if (isLogin()) {
				// 利用規約確認直行
				launchAgreement();
			} else {
				// ログイン処理の直行
				launchGetAuthToken();
			}
		}
		// Reached after every branch, so this activity never stays on screen once the next
		// activity is started.
		exit();
	}

	private void launchAgreement() {
		LogUtil.d("#debugScheme",
			"AuIdSettingAndPasswordChangeSchemeActivity.launchAgreement");

		// On success, a non-empty "loginNextRequest" string in the result is started as a new
		// request without a response object; errors are only logged.
		final ILoginResponse.Stub loginResponse  = new ILoginResponse.Stub() {
			@Override
			public void onSuccess(String clientPackageName, Bundle result) {
				LogUtil.d("#debugScheme",
					"AuIdSettingAndPasswordChangeSchemeActivity.launchAgreement "
					+ "onSuccess() loginRequest="
					+ clientPackageName
					+ " result=" + result);

				String nextOperation = result.getString("loginNextRequest");
				if (Util.isStringValid(nextOperation)) {
					doLoginWithUserOperation(null, nextOperation);
				}
			}

			@Override
			public void onError(String clientPackageName, int resultCode,
					Bundle detail) {
				LogUtil.d("#debugScheme",
					"AuIdSettingAndPasswordChangeSchemeActivity.launchAgreement "
					+ "onError() loginRequest="
					+ clientPackageName
					+ " errorCode=" + resultCode);
			}
		};

		Intent it = new Intent();
		// Only the agreement path passes a response; it is wrapped in LoginResponse so it can
		// travel as an intent extra.
		it.putExtra("loginResponse", new LoginResponse(loginResponse));
		doLoginWithUserOperation(it, "agreementFromScheme");
	}

	private void launchGetAuthToken() {
		LogUtil.d("#debugScheme",
			"AuIdSettingAndPasswordChangeSchemeActivity.launchGetAuthToken");

		doLoginWithUserOperation(null, "getAuthTokenFromScheme");
	}

	private void launchPasswordRecovery() {
		LogUtil.d("#debugScheme",
			"AuIdSettingAndPasswordChangeSchemeActivity.launchPasswordRecovery");

		doLoginWithUserOperation(null, "passwordRecoveryFromScheme");
	}

	/**
	 * A null intent is replaced with a fresh one; the target class is always inside this app's own
	 * package.
	 */
	private void doLoginWithUserOperation(final Intent it, String request) {
		Intent operationIntent = it;
		if (operationIntent == null) {
			operationIntent = new Intent();
		}
		setCommonParamInIntent(operationIntent);
		String className = getRequestActivityName(request);
		operationIntent.setClassName(getPackageName(), className);
		operationIntent.putExtra("loginRequest", request);
		operationIntent.putExtra("loginRequestFromScheme", true);

		startActivity(operationIntent);
	}

	/**
	 * "agreementFromScheme" maps to LoginMyRequestActivity; every other request, including a
	 * chained loginNextRequest value, maps to LoginActivity.
	 */
	private String getRequestActivityName(String request) {
		String name;
		switch(request) {
			case "agreementFromScheme":
				name = LoginMyRequestActivity.class.getName();
				break;
			default:
				name = LoginActivity.class.getName();
				break;
		}
		return name;
	}

	private void setCommonParamInIntent(final Intent it) {
		// Parent and client package are both this app's package, and the tracker ID is sent empty.
		it.putExtra("loginParentPackageName", getPackageName());
		it.putExtra("loginClientPackageName", getPackageName());
		it.putExtra("loginGaTrackerID", "");
		it.putExtra("schemeCallingFromSelf", isCallingFromSelf());
	}

	private void exit() {
		// On Lollipop and later the task is also removed from recents; older versions can only
		// finish the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			LogUtil.d("#debugScheme",
				"AuIdSettingAndPasswordChangeSchemeActivity.exit >= "
				+ "LOLLIPOP finishAndRemoveTask");
			finishAndRemoveTask();
		} else {
			LogUtil.d("#debugScheme",
				"AuIdSettingAndPasswordChangeSchemeActivity.exit < "
				+ "LOLLIPOP finish");
			finish();
		}
	}

	/**
	 * Checks run in order and the first failure returns false. For example, a URI with a valid
	 * scheme, host application.start and no query returns true at the empty-args step, without the
	 * mandatory-parameter check.
	 */
	private boolean isParametersValid(final Intent intent) {
		// SCHEME
		// default case,  null check
		if (Intent.ACTION_VIEW.equals(intent.getAction()) == false) {
			return false;
		}

		// for securities, null check.
		Uri loginUri = intent.getData();
		if (loginUri == null) {
			return false;
		}
		String schemeName = loginUri.getScheme();
		if (SchemeUtil.isSchemeValid(schemeName) == false) {
			return false;
		}

		// Security check
		String host = loginUri.getHost();
		if (isHostValid(host) == false) {
			return false;
		}

		Map<String, String> args = SchemeUtil.getParameter(loginUri.getQuery());
		if (args == null || args.size() == 0) {
			return true;
		}

		// Check the must parameters
		if (SchemeUtil.isMandatoryParametersSet(schemeName, host, args) == false) {
			return false;
		}

		return true;
	}

	private boolean isHostValid(final String host) {
		if (host == null) {
			return false;
		}
		// The match is exact and case-sensitive, so any other host is rejected.
		return host.equals("application.start");
	}

	private boolean isCallingFromSelf() {
		String callingPackageName = "";
		// getCallingActivity is null unless this activity was started for a result, so then the
		// calling package stays empty and the result is false.
		ComponentName cn = getCallingActivity();
		if (cn != null) {
			callingPackageName = cn.getPackageName();
		}
		String ownPackageName = getPackageName();
		LogUtil.d("#debugScheme",
			"AuIdSettingAndPasswordChangeSchemeActivity.isCallingFromSelf "
			+ "callingPackageName=" + callingPackageName
			+ " ownPackageName=" + ownPackageName);
		return (ownPackageName.equals(callingPackageName));
	}

	private boolean isPasswordChange(Map<String, String> args) {
		if (args == null) {
			return false;
		}
		String via = args.get("via");
		if (via == null) {
			return false;
		}
		if (via.equals("reminder")) {
			return true;
		}
		return false;
	}

	/**
	 * Any failure in the three steps returns false, which sends the user down the login path
	 * instead of the agreement path.
	 */
	private boolean isLogin() {

		String packageName = getPackageName();
		aSTLoginInfo loginInfo = new aSTLoginInfo();

		LoginManager loginManager = LoginManager.getInstance();
		aSTCoreResult result = loginManager.doInitAsParent(
			getApplicationContext(), packageName, loginInfo, false);
		if (result.getCode() != 0) {
			LogUtil.d("#debugScheme",
				"AuIdSettingAndPasswordChangeSchemeActivity.isLogin "
				+ "doInitAsParent failed");
			return false;
		}

		final aSTCore core = loginManager.getASTCore();
		if (core == null) {
			LogUtil.d("#debugScheme",
				"AuIdSettingAndPasswordChangeSchemeActivity.isLogin "
				+ "core==null");
			return false;
		}

		result = core.getLoginState(Collections.singletonList(packageName), loginInfo);
		// The result is compared by identity with the OK constant, not by its code.
		if (result != aSTCoreResult.OK) {
			LogUtil.d("#debugScheme",
				"AuIdSettingAndPasswordChangeSchemeActivity.isLogin "
				+ "core.getLoginState result=" + result.getCode());
			return false;
		}

		return SchemeUtil.isLogin(loginInfo.getLoginState());
	}
}
