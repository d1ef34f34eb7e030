/*
 * Runs login and token requests through the aSTCore engine, either as the parent app that holds
 * the login or as a child app that defers to a parent package. A static singleton built by
 * newInstance owns the core, the static parent package name and the pending callbacks. init
 * compares the calling package with the parent name. A child is answered at once; a parent
 * initializes the core as parent and reports through a LoginInitCallback. getAuthToken initializes
 * as parent or child and requires a logged-in ID. It then asks the core for tokens and routes each
 * outcome, secondary action or resolve URL to a one-shot LoginAuthTokenCallback.
 */
package com.lanretix.android.ast.client.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.webkit.WebView;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreException;
import com.lanretix.android.ast.ASTaCore.aSTCoreInfo;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ASTaCore.interfaces.astCoreCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.authTokenCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.authTokenWebViewCallback;
import com.lanretix.android.ast.ILoginResponse;
import com.lanretix.android.ast.client.ASTCoreOptionalFeature;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.UserAgent;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.auLoginManager;
import com.lanretix.android.ast.client.common.MobileNetworkOperatorSimInfo;
import com.lanretix.android.ast.client.common.PermissionUtil;
import com.lanretix.android.ast.client.login.callback.LoginAuthTokenCallback;
import com.lanretix.android.ast.client.login.callback.LoginInitCallback;
import com.lanretix.android.ast.client.login.logintype.LoginAu;
import com.lanretix.android.ast.client.login.logintype.LoginOther;
import com.lanretix.android.ast.client.login.logintype.LoginType;
import com.lanretix.android.ast.client.loginstatus.auIdAliasName;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestJsResultCode;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestResultHelper;
import com.lanretix.android.ast.client.role.RoleFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only one instance exists per process, created on the first newInstance call; getInstance returns
 * null before that call.
 */
public class LoginManager {

	/**
	 * Compared with the user serial number in isMasterUser on API levels 17 to 22.
	 */
	private static  int USER_OWNER;
	private static LoginManager mInstance;
	private aSTCore mASTCore;
	/**
	 * Static and overwritten by every newInstance and setParentPackageName call, even after the
	 * instance exists. When null or empty, getParentPackageName falls back to RoleFactory.
	 */
	private static String mParentPackageName;
	/**
	 * Replaced on each init call; it is the only channel through which init results reach the
	 * caller.
	 */
	private LoginInitCallback mLoginInitCallback;
	/**
	 * One-shot: each doCallback overload delivers to it and then clears it, so later results are
	 * dropped. Each new token or web view request replaces a pending one.
	 */
	private LoginAuthTokenCallback mLoginAuthTokenCallback;
	private aSTCoreResult mLastASTCoreResult;
	/**
	 * Set from init's setIAT flag on the parent path. getAuthToken passes it on as
	 * isGlobalAppRole, and isReceiveScheme returns its negation.
	 */
	private boolean mSelfParent = false;

	/**
	 * Keeps only the application context, so the long-lived singleton holds no Activity.
	 */
	private LoginManager(Context context){
		initASTCore(context.getApplicationContext());
		mLastASTCoreResult = aSTCoreResult.OK;
	}

	/**
	 * The package name is stored on every call, but the context is used only when the instance is
	 * first created.
	 */
	public static void newInstance(Context context,String packageName){
		mParentPackageName = packageName;
		if (mInstance == null) {
			mInstance = new LoginManager(context);
		}
	}

	/**
	 * On aSTCoreException the remaining steps are skipped and the exception is only logged. If the
	 * core constructor failed, mASTCore stays null, and getASTCore and init then throw
	 * IllegalStateException.
	 */
	private void initASTCore(Context appContext){
		try {
			mASTCore = new aSTCore(appContext);
			UserAgent.init(appContext);
			setupUserAgent();
		} catch (aSTCoreException e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Needs UserAgent.init to have run and mASTCore to be non-null; the empty argument is passed
	 * to getUA as is.
	 */
	public void setupUserAgent(){
		String userAgent = UserAgent.getUA("");
		mASTCore.setRequestAgent(userAgent);
	}

	public aSTCore getASTCore(){
		if(mASTCore == null){
			throw new IllegalStateException("Instance of aSTCore is null.");
		}
		return mASTCore;
	}

	public static LoginManager getInstance() {
		return mInstance;
	}

	/**
	 * aslogininfo is an out parameter that the core fills in; callers read its login state
	 * afterwards. The flag is negated before it reaches the core, so isGlobalAppRole true is sent
	 * as isGlobal false. Core exceptions become UNKNOWN_ERROR, while the null checks throw to the
	 * caller.
	 */
	public aSTCoreResult doInitAsParent(Context parentContext, String packageName, aSTLoginInfo aslogininfo, boolean isGlobalAppRole) {
		if (parentContext ==null || packageName == null || aslogininfo == null) {
			throw new IllegalArgumentException();
		}

		try {
			boolean isGlobal = !isGlobalAppRole;
			aSTCoreResult result = mASTCore.initAsParent(parentContext, aslogininfo, isGlobal);
			LogUtil.e("#debug#", "LoginManager.doInitAsParent() aSTCore.initAsParent = " + result);
			return result;
		} catch (aSTCoreException e) {
			LogUtil.e("#debug#", "LoginManager.doInitAsParent() aSTCore.initAsParent catch aSTCoreException");
			return aSTCoreResult.UNKNOWN_ERROR;
		}
	}

	/**
	 * Null arguments throw to the caller. An IllegalArgumentException raised inside the core
	 * becomes INVALID_ARGUMENT, and an aSTCoreException becomes UNKNOWN_ERROR.
	 */
	public aSTCoreResult doInitAsChild(String parentPackageName, aSTLoginInfo aslogininfo) {
		if (parentPackageName == null || aslogininfo == null) {
			throw new IllegalArgumentException();
		}

		try {
			aSTCoreResult result = mASTCore.initAsChild(parentPackageName, aslogininfo);
			LogUtil.e("#debug#", "LoginManager.doInitAsChild() aSTCore.initAsChild = " + result);
			return result;
		} catch (aSTCoreException e) {
			LogUtil.e("#debug#", "LoginManager.doInitAsChild() aSTCore.initAsChild catch aSTCoreException.");
			return aSTCoreResult.UNKNOWN_ERROR;
		} catch (IllegalArgumentException e) {
			LogUtil.e("#debug#", "LoginManager.doInitAsChild() aSTCore.initAsChild catch IllegalArgumentException.");
			return aSTCoreResult.INVALID_ARGUMENT;
		}
	}

	/**
	 * The candidate list always holds exactly one entry, the resolved parent package name.
	 */
	public aSTCoreResult getLoginState(Context context, aSTLoginInfo aslogininfo) {
		List<String> packagenameXs = getParentCandidates(context);
		return mASTCore.getLoginState(packagenameXs, aslogininfo);
	}

	/**
	 * There are three outcomes. A non-parent caller gets an immediate empty success. A parent
	 * whose core init fails gets the error code back with no callback. Otherwise the login info is
	 * resolved, or skipped when setHUT is set, and reported through the callback.
	 */
	public aSTCoreResult init(Context loginContext, boolean setIAT, boolean setHUT, LoginRequestManager loginRequestMgr, InitCallback initcallback) {
		if (loginContext != null && initcallback != null) {
			if (mASTCore == null) {
				throw new IllegalStateException("Instance of aSTCore is null.");
			} else {
				mLoginInitCallback = new LoginInitCallback(initcallback);
				// A child app does no core work here; InitResultInfo carries a null result and a
				// null LoginIDInfo.
				if (!isParent(loginContext)) {
					mLoginInitCallback.doCallback(LoginInitCallback.CallbackResult.SUCCESS, aSTCoreResult.OK, new InitResultInfo(null, null), false);
					return aSTCoreResult.OK;
				} else {

					// Remembered for later getAuthToken calls made from the parent.
					mSelfParent = setIAT ? true : false;

					aSTLoginInfo loginInfo = new aSTLoginInfo();
					aSTCoreResult aStCoreInitResult = initForParent(loginContext, mSelfParent, loginInfo);
					// A nonzero code returns without invoking mLoginInitCallback, so the caller
					// must handle this return value itself.
					if (aStCoreInitResult.getCode() != 0) {
						return aStCoreInitResult;
					} else if (setHUT) {
						loginRequestMgr.setNativeAPIRequestInfo("isSetAuID" , false);
						LoginIDInfo loginidinfo = new LoginIDInfo("", 1, false);
						mLoginInitCallback.doCallback(LoginInitCallback.CallbackResult.SUCCESS, aSTCoreResult.OK, new InitResultInfo(loginidinfo), false);
						return aSTCoreResult.OK;
					} else {
						return this.setupLoginInfo(loginInfo, loginRequestMgr);
					}
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * The setIAT argument is passed to doInitAsParent as its isGlobalAppRole flag.
	 */
	private aSTCoreResult initForParent(Context loginContext, boolean setIAT,aSTLoginInfo loginInfo) {

		String parentPackageName = getParentPackageName(loginContext);

		aSTCoreResult doInitAsParentResult = doInitAsParent(loginContext, parentPackageName,loginInfo, setIAT);
		return doInitAsParentResult;

	}

	/**
	 * For a logged-in ID, attributes are fetched asynchronously, and the return value is only the
	 * core's immediate answer to that request. In both callback branches SUCCESS is reported, and
	 * the real core result travels inside InitResultInfo. An unknown login state makes
	 * isAlreadyLogged throw, which is caught here and returned as UNKNOWN_ERROR without any
	 * callback.
	 */
	private aSTCoreResult setupLoginInfo(final aSTLoginInfo activeLoginInfo, final LoginRequestManager loginRequestMgr) {
		try {
			if (isAlreadyLogged(activeLoginInfo)) {
				aSTCore.auIDAttributeInfo attributeInfo = new aSTCore.auIDAttributeInfo();
				// attributeInfo is read inside onResult, after the core has had a chance to fill
				// it.
				aSTCoreResult aStCoreResult = mASTCore.getIDAttribute(attributeInfo, false, new astCoreCallback() {
					@Override
					public void onResult(aSTCoreResult result, String nextAction) {
						LogUtil.d("#debug#", "LoginManager.setupLoginInfo() getIDAttribute().onResult()  @-- result = " + LoginManager.getResult(result));
						printASTLoginInfo(activeLoginInfo);
						printAuIDAttributeInfo(attributeInfo);
						if (result.getCode() == 0) {
							loginRequestMgr.setNativeAPIRequestInfoForActiveIdInfo(activeLoginInfo , attributeInfo);
							LoginIDInfo loginidinfo = new LoginIDInfo(attributeInfo.mdnMain , attributeInfo.cntrctKbn, true);

							LoginManager.this.mLoginInitCallback.doCallback(LoginInitCallback.CallbackResult.SUCCESS, result, new InitResultInfo(result, loginidinfo), true);
						} else {
							// On failure the request manager gets no attributes, yet LoginIDInfo
							// is still built from whatever attributeInfo holds and is marked as
							// already logged.
							loginRequestMgr.setNativeAPIRequestInfoForActiveIdInfo(activeLoginInfo , null);
							LoginIDInfo loginidinfo = new LoginIDInfo(attributeInfo.mdnMain , attributeInfo.cntrctKbn, true);

							LoginManager.this.mLoginInitCallback.doCallback(LoginInitCallback.CallbackResult.SUCCESS, result, new InitResultInfo(result, loginidinfo), true);
						}

					}
				});

				return aStCoreResult;
			} else {
				// A not-logged ID is reported with an empty MDN, cntrctKbn 1 and alreadyLogged
				// false.
				loginRequestMgr.setNativeAPIRequestInfoForActiveIdInfo(activeLoginInfo , null);
				LoginIDInfo loginidinfo = new LoginIDInfo("", 1, false);
				mLoginInitCallback.doCallback(LoginInitCallback.CallbackResult.SUCCESS, aSTCoreResult.OK, new InitResultInfo(null, loginidinfo), false);
				return aSTCoreResult.OK;
			}
		} catch (IllegalStateException e) {
			LogUtil.printStackTrace(e);
			return aSTCoreResult.UNKNOWN_ERROR;
		}
	}

	/**
	 * States 2 and 3 (ID_LOGIN and FULL_LOGIN in getStringLoginState) count as logged in, and 0,
	 * 1, 4 and 5 do not. Any other value throws IllegalStateException. setupLoginInfo,
	 * getAuidAlias, isActiveID and getActiveID catch it; getAuthToken lets it propagate.
	 */
	boolean isAlreadyLogged(aSTLoginInfo loginInfo) {

		switch(loginInfo.getLoginState()) {
			case 0:
			case 1:
			case 4:
			case 5:
				return false;
			case 2:
			case 3:
				return true;
			default:
				throw new IllegalStateException();
		}
	}

	/**
	 * LoginAu is chosen only when both the operator check and isMasterUser are true; any false
	 * result gives LoginOther.
	 */
	LoginType getLoginType(Context context) {
		MobileNetworkOperatorSimInfo carrierSimInfo = new MobileNetworkOperatorSimInfo();
		return !carrierSimInfo.isKddiOperator(context) || !this.isMasterUser(context) ? new LoginOther() : new LoginAu();
	}


	/**
	 * API 23 and later use isSystemUser, and API 17 to 22 compare the user serial number with
	 * USER_OWNER. Below 17 it is always true. A missing UserManager yields false. "user" is the
	 * string value of Context.USER_SERVICE.
	 */
	private boolean isMasterUser(Context context) {
		if (Build.VERSION.SDK_INT >= 23) {
			UserManager userManager = (UserManager) context.getSystemService("user");
			if (userManager == null) {
				return false;
			}
			return  userManager.isSystemUser();
		}
		if (Build.VERSION.SDK_INT >= 17) {
			UserManager um = (UserManager) context.getSystemService("user");
			UserHandle user = android.os.Process.myUserHandle();
			if (um == null) {
				return false;
			}

			return um.getSerialNumberForUser(user) == USER_OWNER;

		} else {
			return true;
		}
	}

	/**
	 * The caller package picks the role: a match with the parent name initializes as parent using
	 * mSelfParent, and anything else initializes as child. A failed init returns its code. A
	 * successful init with no logged-in ID throws IllegalStateException rather than returning a
	 * result.
	 */
	aSTCoreResult getAuthToken(String caller, AuthTokenRequestParam param) {
		if (caller != null && param != null) {
			param.printParams();

			aSTLoginInfo aslogininfo = new aSTLoginInfo();
			aSTCoreResult result;
			if (this.isLoginRequestFromParent(param.context, caller)) {
				String parentPackageName = getParentPackageName(param.context);
				result = doInitAsParent(param.context, parentPackageName, aslogininfo, this.mSelfParent);
			} else {
				result = this.doInitAsChild(getParentPackageName(param.context), aslogininfo);
			}

			if (result.getCode() != 0) {
				return result;
			} else if (isAlreadyLogged(aslogininfo)) {
				return this.getAuthToken(param);
			} else {
				throw new IllegalStateException();
			}

		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * The callback is installed first. If getLoginState then fails, its code is returned and the
	 * installed callback stays pending without being called. Otherwise the core's immediate result
	 * is returned, and the outcome arrives later through one of the three handlers.
	 */
	private aSTCoreResult getAuthToken(final AuthTokenRequestParam param) {
		mLoginAuthTokenCallback = new LoginAuthTokenCallback(param.callback);

		aSTLoginInfo aslogininfo = new aSTLoginInfo();
		aSTCoreResult getLoginStateResult = getLoginState(param.context, aslogininfo);

		if (getLoginStateResult.getCode() != 0) {
			return getLoginStateResult;
		} else {
			aSTCore coreobject = this.getASTCore();
			aSTCoreResult aStCoreResult =
					coreobject.getAuthToken(param.refresh, param.authTokenType, param.cpid, new authTokenCallback() {
						@Override
						public void onSuccess(aSTCoreResult result, String authToken, String secretToken, boolean isCPToken) {
							LogUtil.d("#debug#", "LoginManager.getAuthToken() getAuthToken().onSuccess()  @-- result            = " + result);
							// Token values are masked in logs; only whether they are null is
							// shown.
							LogUtil.d("#debug#", "LoginManager.getAuthToken() getAuthToken().onSuccess()  @-- accessToken       = " + (authToken == null ? null : "********"));
							LogUtil.d("#debug#", "LoginManager.getAuthToken() getAuthToken().onSuccess()  @-- accessTokenSecret = " + (secretToken == null ? null : "********"));
							LogUtil.d("#debug#", "LoginManager.getAuthToken() getAuthToken().onSuccess()  @-- useCacheData      = " + isCPToken);
							LoginManager.this.doCallback(result, authToken, secretToken, isCPToken);
						}

						@Override
						public void onFailure(aSTCoreResult result) {
							LogUtil.e("#debug#", "LoginManager.getAuthToken() getAuthToken().onFailure()  @-- result = " + LoginManager.getResult(result));
							// Mapped detail codes are delivered as a named secondary action with a
							// null bundle instead of as a plain failure.
							if (LoginManager.needsGetAuthTokenSecondaryAction(result)) {
								String action = LoginManager.getGetAuthTokenSecondaryAction(result);
								LoginManager.this.doGetAuthTokenSecondaryAction(action , null);
							} else {
								LoginManager.this.doCallback(result, "", "", false);
							}
						}

						@Override
						public void onFailure(aSTCoreResult result, URL resolveurl) {
							LogUtil.e("#debug#", "LoginManager.getAuthToken() getAuthToken().onFailure()  @-- result     = " + LoginManager.getResult(result));
							LogUtil.e("#debug#", "LoginManager.getAuthToken() getAuthToken().onFailure()  @-- resolveUrl = " + resolveurl);
							// Secondary actions take priority over a resolve URL. With no URL, the
							// plain failure is delivered with empty token strings.
							if (LoginManager.needsGetAuthTokenSecondaryAction(result)) {
								String action = LoginManager.getGetAuthTokenSecondaryAction(result);
								LoginManager.this.doGetAuthTokenSecondaryAction(action, null);
							} else if (resolveurl != null) {
								// The URL reaches the caller as the "resolveURL" action, with the
								// string stored under the requestResolveURL key.
								Bundle bundle = new Bundle();
								bundle.putString("requestResolveURL", resolveurl.toString());
								LoginManager.this.doGetAuthTokenSecondaryAction("resolveURL", bundle);
							} else {
								LoginManager.this.doCallback(result, "", "", false);
							}
						}
					});
			return aStCoreResult;
		}
	}

	/**
	 * setWebViewForCPToken is always run on the main thread, since WebView objects must be used
	 * there; from other threads it is posted. When posted, an IllegalArgumentException from its
	 * argument checks is thrown on the main thread, not to this caller.
	 */
	void doSetWebViewForCPToken(final Context context, final WebView[] webViews, final String cpid, final URL codeUrl, final String authTokenType, final AuthTokenCallback authTokenCallback) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			(new Handler(Looper.getMainLooper())).post(new Runnable() {
				@Override
				public void run() {
					aSTCoreResult aStCoreResult = LoginManager.this.setWebViewForCPToken(context, webViews, cpid, codeUrl, authTokenType, authTokenCallback);
					// A nonzero result goes to the callback that setWebViewForCPToken installed,
					// so the caller still hears about an immediate core failure.
					if (aStCoreResult.getCode() != 0) {
						LoginManager.this.doCallback(aStCoreResult, "", "", false);
					}

				}
			});
		} else {
			aSTCoreResult aStCoreResult = this.setWebViewForCPToken(context, webViews, cpid, codeUrl, authTokenType, authTokenCallback);
			if (aStCoreResult.getCode() != 0) {
				this.doCallback(aStCoreResult, "", "", false);
			}
		}

	}

	@SuppressLint({"SetJavaScriptEnabled"})
	private aSTCoreResult setWebViewForCPToken(final Context context, final WebView[] webViews, final String cpid, final URL codeUrl, final String authTokenType, final AuthTokenCallback authTokenCallback) {

		// webViews must hold at least two elements, because indices 0 and 1 are handed to the
		// core.
		if (context != null && webViews != null && cpid != null && codeUrl != null &&
				authTokenType != null && authTokenCallback != null) {
			// Replaces any pending token callback, including one left by getAuthToken.
			this.mLoginAuthTokenCallback = new LoginAuthTokenCallback(authTokenCallback);
			return this.getASTCore().setWebViewForCPToken(webViews[0], webViews[1], codeUrl, authTokenType, cpid, new authTokenWebViewCallback() {
				@Override
				public void onSuccess(aSTCoreResult result, String accessToken, String accessTokenSecret) {
					LogUtil.d("#debug#", "LoginManager.setWebViewForCPToken() setWebViewForCPToken().onSuccess()  @-- result            = " + result);
					LogUtil.d("#debug#", "LoginManager.setWebViewForCPToken() setWebViewForCPToken().onSuccess()  @-- accessToken       = " + (accessToken == null ? null : "********"));
					LogUtil.d("#debug#", "LoginManager.setWebViewForCPToken() setWebViewForCPToken().onSuccess()  @-- accessTokenSecret = " + (accessTokenSecret == null ? null : "********"));
					// Web view tokens are always reported with isCP true.
					LoginManager.this.doCallback(result, accessToken, accessTokenSecret, true);
				}

				@Override
				public void onFailure(aSTCoreResult result) {
					LogUtil.e("#debug#", "LoginManager.setWebViewForCPToken() setWebViewForCPToken().onFailure()  #-- result = " + result);
					LoginManager.this.doCallback(result, "", "", false);
				}

				@Override
				public void onOpenURL(String url) {
					LogUtil.e("#debug#", "LoginManager.getAuthToken() getAuthToken().onOpenURL()  #-- url = " + url);
					// A null or empty URL ends the request with UNKNOWN_ERROR and empty tokens.
					if (url != null && !url.isEmpty()) {
						Uri uriUrl = Uri.parse(url);
						Intent launchBrowser = new Intent("android.intent.action.VIEW", uriUrl);
						// FLAG_ACTIVITY_NEW_TASK is required because context need not be an
						// Activity.
						launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							context.startActivity(launchBrowser);
						} catch (RuntimeException e) {
							LoginManager.this.doCallback(LoginResult.APPLICATION_NOT_FOUND, (Bundle) null);
						}

					} else {
						LoginManager.this.doCallback(aSTCoreResult.UNKNOWN_ERROR, "", "", false);
					}
				}
			});
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Each doCallback overload delivers at most once, then clears the callback; with nothing
	 * pending the call does nothing.
	 */
	private void doCallback(aSTCoreResult result, String authToken, String secretToken, boolean isCPToken) {
		if (this.mLoginAuthTokenCallback != null) {
			this.mLoginAuthTokenCallback.doCallback(result, authToken, secretToken, isCPToken);
			this.mLoginAuthTokenCallback = null;
		}

	}

	private void doCallback(LoginResult lresult, Bundle result) {
		if (this.mLoginAuthTokenCallback != null) {
			this.mLoginAuthTokenCallback.doCallback(lresult, result);
			this.mLoginAuthTokenCallback = null;
		}
	}

	private void doCallback(String action, Bundle result) {
		if (this.mLoginAuthTokenCallback != null) {
			this.mLoginAuthTokenCallback.doCallback(action, result);
			this.mLoginAuthTokenCallback = null;
		}

	}

	/**
	 * A null caller is never treated as the parent.
	 */
	private boolean isLoginRequestFromParent(Context context, String packageName) {
		return packageName != null && packageName.equals(getParentPackageName(context));
	}

	/**
	 * If the parent name resolves to null, equals returns false, so the caller is treated as a
	 * child.
	 */
	private boolean isParent(Context context) {
		return context.getPackageName().equals(getParentPackageName(context));
	}

	/**
	 * A failed login-state lookup returns true. A system-app package returns false. If the alias
	 * matches the given login name, the screen is shown only when no agreement is recorded for
	 * this package and the core records a logout by user action. Any other alias returns true.
	 */
	public boolean needsShowAgreementScreen(Context context, aSTLoginInfo aslogininfo, String packageName) {
		if (context == null || aslogininfo == null || packageName == null) {
			throw new IllegalArgumentException();
		}
		aSTLoginInfo aslogininfo2 = new aSTLoginInfo();
		aSTCoreResult rslt;

		if ((rslt = this.getLoginState(context, aslogininfo2)).getCode() != 0) {
			return true;
		} else if (Util.isSystemApp(context,packageName)) {
			return false;
		} else if (auIdAliasName.getInstance().isSameAliasName(context, aslogininfo.getName())) {
			aSTCore parentASTCore = getASTCore();

			return (!parentASTCore.getAccountLoginAgreement(context.getPackageName()) &&
					auLoginManager.getInstance().isLogoutByUserActionInCore(context));
		} else {// a different alias always needs the agreement screen
			return true;
		}
	}

	boolean isGrantedRuntimePermission(Context context, String key) {
		return PermissionUtil.isGrantedPermission(context, key);
	}

	/**
	 * Returns true when READ_PHONE_STATE is among the denied permissions.
	 */
	public static boolean isDeniedRuntimePermissions(Context context) {
		String[] permission = new String[]{"android.permission.READ_PHONE_STATE"};
		String[] deniedPermissions = PermissionUtil.getDeniedPermissions(context, permission);
		return deniedPermissions.length > 0;
	}

	boolean isDeniedRuntimePermissions(Context context, String[] permission) {
		String[] deniedPermissions = PermissionUtil.getDeniedPermissions(context, permission);
		return deniedPermissions.length > 0;
	}

	static boolean getRequestFromApplication(Context context, String packageName) {
		return PermissionUtil.isRequestPermissionFromApplication(context, packageName);
	}

	public void setLastASTCoreResult(aSTCoreResult result) {
		mLastASTCoreResult = result;
	}

	public aSTCoreResult getLastASTCoreResult() {
		return mLastASTCoreResult;
	}

	/**
	 * Only server response errors (code 27) with detail 3007, 3050, 3051, 3052, 3053 or 3061 need
	 * a secondary action. Each of these maps to a non-empty name in
	 * getGetAuthTokenSecondaryAction.
	 */
	public static boolean needsGetAuthTokenSecondaryAction(aSTCoreResult result) {
		if (isServerResponseError(result)) {
			int detailCode = result.getDetailCode();
			switch (detailCode) {
				case 3007:
				case 3050:
				case 3051:
				case 3052:
				case 3053:
				case 3061:
					return true;
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * For example, code 27 with detail 3052 gives "auidLockedError". Any other code, or an
	 * unlisted detail code, gives an empty string.
	 */
	public static String getGetAuthTokenSecondaryAction(aSTCoreResult result) {
		if (isServerResponseError(result)) {
			String secondAction = "";
			int detailCode = result.getDetailCode();

			if(detailCode == 3007) {
				secondAction = "cantUseId";
			} else if(detailCode == 3061) {
				secondAction = "aliasNotEmail";
			} else {
				switch (detailCode) {
					case 3050:
						secondAction = "signatureError";
						break;
					case 3051:
						secondAction = "passwordCheckError";
						break;
					case 3052:
						secondAction = "auidLockedError";
						break;
					case 3053:
						secondAction = "tokenExpired";
						break;
					default:
						break;
				}
			}

			return secondAction;
		}

		return "";
	}

	private void doGetAuthTokenSecondaryAction(String secondaryAction, Bundle result) {
		this.doCallback(secondaryAction, result);
	}

	/**
	 * When the context's own package is the parent, the action is delivered directly. Otherwise
	 * the parent's login screen is asked to handle it.
	 */
	private void doGetAuthTokenSecondaryAction(final String secondaryAction, Bundle bundle, final AuthTokenRequestParam param) {
		if (this.isLoginRequestFromParent(param.context, param.context.getPackageName())) {
			this.doCallback(secondaryAction, bundle);
		} else {
			this.requestToParent(param, secondaryAction);
		}

	}

	/**
	 * Null arguments do nothing, and no callback is fired. The binder stub lets the parent's
	 * screen report back across processes: success retries the token request, and an error is
	 * mapped with LoginResult.toLoginResult.
	 */
	private void requestToParent(final  AuthTokenRequestParam param, final String secondaryAction) {
		if (param != null && secondaryAction != null) {
			ILoginResponse.Stub loginResponse = new ILoginResponse.Stub() {

				@Override
				public void onSuccess(String caller, Bundle bundle) {
					// The retry goes through getAuthToken(param), which installs a new callback
					// from param.callback before querying the core again.
					aSTCoreResult aStCoreResult = LoginManager.this.getAuthToken(param);
					if (aStCoreResult.getCode() != 0) {
						LoginManager.this.doCallback(aStCoreResult, "", "", false);
					}

				}

				@Override
				public void onError(String caller, int resultCode, Bundle bundle) {
					LoginManager.this.doCallback(LoginResult.toLoginResult(resultCode), bundle);
				}
			};

			Intent intent = new Intent();
			// An explicit intent targets LoginActivity inside the parent package. NEW_TASK is
			// needed because param.context need not be an Activity.
			intent.setClassName(this.getParentPackageName(param.context), LoginActivity.class.getName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("loginResponse", new LoginResponse(loginResponse));
			intent.putExtra("loginRequest", secondaryAction);
			intent.putExtra("loginClientPackageName", param.context.getPackageName());
			intent.putExtra("loginGaTrackerID", param.gaTrackerID);
			intent.putExtra("loginRequestViaView", param.viaView);

			// If the parent's activity cannot be started, APPLICATION_NOT_FOUND is reported to the
			// pending callback.
			try {
				param.context.startActivity(intent);
			} catch (RuntimeException e) {
				this.doCallback(LoginResult.APPLICATION_NOT_FOUND, (Bundle) null);
			}


		}
	}

    /**
     * Builds the result with NativeAPIRequestResultHelper and serializes it to a JSON string in
     * one step.
     */
    static String createResult(NativeAPIRequestJsResultCode resultCode, String errMsg) {
		return NativeAPIRequestResultHelper.toJson(NativeAPIRequestResultHelper.createResult(resultCode, errMsg));
	}

	static String createResult(NativeAPIRequestJsResultCode resultCode, String result, String[][] values) {
		return NativeAPIRequestResultHelper.toJson(NativeAPIRequestResultHelper.createResult(resultCode, result, values));
	}

	/**
	 * Returns false only after init ran on the parent path with setIAT true.
	 */
	public boolean isReceiveScheme() {
		return !mSelfParent;
	}

	public static boolean isDualSim(Context context) {
		return LoginHelper.isDualSim(context);
	}

	public List<String> getParentCandidates(final Context context) {
		String parentPackageName = getParentPackageName(context);
		return Collections.singletonList(parentPackageName);
	}

	/**
	 * A stored non-empty name wins; a null or empty one falls back to RoleFactory on each call.
	 */
	public String getParentPackageName(final Context context) {
        LogUtil.d("#debug#", "LoginManager.getParentPackageName()  #-- mParentPackageName = " + mParentPackageName);

		if (mParentPackageName != null && !mParentPackageName.isEmpty()){
			return mParentPackageName;
		}else {
            String parentName = RoleFactory.getParentName(context);
            return parentName;
		}
	}

	/**
	 * Because the field is static, this changes the parent lookup for every later call in the
	 * process.
	 */
	public void setParentPackageName(String packageName) {
		mParentPackageName = packageName;
	}

	/**
	 * The core fills allCpid, and cpid must match an entry exactly; indexOf uses equals, so a null
	 * cpid matches only a null entry.
	 */
	public boolean isValidCpid(final String cpid) {
		aSTCore coreInstance = getASTCore();
		if (coreInstance == null) {
			return false;
		}

		List<String> allCpid = new ArrayList<String>();

		coreInstance.getCPIDList(allCpid);

		if (allCpid.indexOf(cpid) != -1) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the login name only for a logged-in ID. A failed state lookup, a not-logged state or
	 * an unknown state gives null.
	 */
	public String getAuidAlias(Context context) {
		if (getASTCore() == null)
		{
			return null;
		}

		aSTLoginInfo aslogininfo = new aSTLoginInfo();
		if (getLoginState(context, aslogininfo).getCode() == 0)
		{
			try
			{
				if (isAlreadyLogged(aslogininfo)) {
					return aslogininfo.getName();
				}

			}
			catch(IllegalStateException e)
			{
				return null;
			}
		}
		return null;
	}

	/**
	 * A failure to build aSTCoreInfo is logged and returns null.
	 */
	public static String getBuildMode(Context context) {
		try {
			aSTCoreInfo inf = new aSTCoreInfo(context);
			return inf.getBuildMode();
		} catch (aSTCoreException e) {
			LogUtil.printStackTrace(e);
			return null;
		}
	}

	/**
	 * Code 27 marks a server response error; a null result is never one.
	 */
	public static boolean isServerResponseError(aSTCoreResult result) {
		return result != null && result.getCode() == 27;
	}

	public static boolean isServerResponseError(aSTCoreResult result, int detailCode) {
		return isServerResponseError(result) && result.getDetailCode() == detailCode;
	}

	/**
	 * Only the exact "astacore.login.auth.send_sms_oneself" value gives "oneself"; every other
	 * value gives "byUser".
	 */
	static String getSendSMSTypeInSendSMSAuth(Context context) {

		String sendSmsType = ASTCoreOptionalFeature.getSendSmsType(context);
        LogUtil.d("#debug#", "LoginManager.getSendSMSType()  #-- sendSmsType = " + sendSmsType);
		if (sendSmsType.equals("astacore.login.auth.send_sms_oneself")) {
			return "oneself";
		} else {
			return "byUser";
		}
	}

	/**
	 * Returns false when the lookup fails or the state is unknown, not only when no ID is logged
	 * in.
	 */
	public boolean isActiveID(Context context) {
		aSTLoginInfo loginInfo = new aSTLoginInfo();
		if (getLoginState(context, loginInfo).getCode() != 0) {
			return false;
		} else {
			try {
				return isAlreadyLogged(loginInfo);
			} catch (IllegalStateException e) {
				LogUtil.printStackTrace(e);
				return false;
			}
		}
	}

	/**
	 * Same test as isActiveID, encoded as 1 for logged in and 0 for everything else.
	 */
	public int getActiveID(Context context) {
		aSTLoginInfo activeLoginInfo = new aSTLoginInfo();
		if (getLoginState(context, activeLoginInfo).getCode() != 0) {
			return 0;
		}
		else {
			try {
				return isAlreadyLogged(activeLoginInfo) ? 1 : 0;
			}
			catch (IllegalStateException e) {
				LogUtil.printStackTrace(e);
				return 0;
			}
		}
	}

	/**
	 * Null and empty names are both invalid.
	 */
	public static boolean invalidAlias(aSTLoginInfo aslogininfo) {
		return aslogininfo.getName() == null || aslogininfo.getName().isEmpty();
	}

	/**
	 * Requires a non-null result. For example, code 27 with detail 3050 and description "x" gives
	 * "27 [3050] : x", while other codes give "code : description".
	 */
	public static String getResult(aSTCoreResult aStCoreResult) {
		return isServerResponseError(aStCoreResult) ? String.valueOf(aStCoreResult.getCode()) + " [" + String.valueOf(aStCoreResult.getDetailCode()) + "] : " + aStCoreResult.getDescription() : String.valueOf(aStCoreResult.getCode()) + " : " + aStCoreResult.getDescription();
	}

	public static void printASTLoginInfo(aSTLoginInfo aslogininfo) {
		if (aslogininfo == null) {
			LogUtil.d("#debug#", "aSTLoginInfo is null.");
		} else {
			LogUtil.d("#debug#", " ------------------------------------------------");
			LogUtil.d("#debug#", "  aSTLoginInfo (Active ID)");
			LogUtil.d("#debug#", "     +-- aSTLoginInfo.getName        = " + aslogininfo.getName());
			LogUtil.d("#debug#", "     +-- aSTLoginInfo.getLoginDate   = " + aslogininfo.getLoginDate());
			LogUtil.d("#debug#", "     +-- aSTLoginInfo.getLoginState  = " + getStringLoginState(aslogininfo.getLoginState()));
			LogUtil.d("#debug#", "     +-- aSTLoginInfo.getServiceType = " + getStringServiceType(aslogininfo.getServiceType()));
			LogUtil.d("#debug#", "     +-- aSTLoginInfo.getRootApplicationPackageName = " + aslogininfo.getRootApplicationPackageName());
			LogUtil.d("#debug#", " ------------------------------------------------");

		}
	}

	/**
	 * Arrays are logged as their size followed by one line per element; a null array is logged as
	 * null.
	 */
	public static void printAuIDAttributeInfo(aSTCore.auIDAttributeInfo authinfo) {
		if (authinfo == null) {
			LogUtil.d("#debug#", "auIDAttributeInfo is null.");
		} else {
			LogUtil.d("#debug#", " ------------------------------------------------");
			LogUtil.d("#debug#", "  auIDAttributeInfo (IF3i)");
			LogUtil.d("#debug#", "     +-- auIDAttributeInfo.auid          = " + authinfo.auid);
			LogUtil.d("#debug#", "     +-- auIDAttributeInfo.birthdate     = " + authinfo.birthdate);
			LogUtil.d("#debug#", "     +-- auIDAttributeInfo.nickname      = " + authinfo.nickname);
			LogUtil.d("#debug#", "     +-- auIDAttributeInfo.mdnMain       = " + authinfo.mdnMain);
			LogUtil.d("#debug#", "     +-- auIDAttributeInfo.ezmailaddr    = " + authinfo.ezmailaddr);
			LogUtil.d("#debug#", "     +-- auIDAttributeInfo.cntrctKbn     = " + authinfo.cntrctKbn + " : " + getCntrctKbnString(authinfo.cntrctKbn));
			LogUtil.d("#debug#", "     +-- auIDAttributeInfo.loginableaddr = " + authinfo.loginableaddr);
			int i;
			String[] values;
			int length;
			if (authinfo.mdnNormal != null) {
				LogUtil.d("#debug#", "     +-- auIDAttributeInfo.mdnNormal[] size : " + authinfo.mdnNormal.length);

				for(length = (values = authinfo.mdnNormal).length
					, i = 0; i < length; ++i) {
					String mdn = values[i];
					LogUtil.d("#debug#", "            +- auIDAttributeInfo.mdnNormal = " + mdn);
				}
			} else {
				LogUtil.d("#debug#", "     +-- auIDAttributeInfo.mdnNormal[]   = " + (String[])null);
			}

			if (authinfo.emailaddr != null) {
				LogUtil.d("#debug#", "     +-- auIDAttributeInfo.emailaddr[] size : " + authinfo.emailaddr.length);

				for(length = (values = authinfo.emailaddr).length, i = 0; i < length; ++i) {
					String mail = values[i];
					LogUtil.d("#debug#", "            +- auIDAttributeInfo.emailaddr = " + mail);
				}
			} else {
				LogUtil.d("#debug#", "     +-- auIDAttributeInfo.emailaddr[]   = " + (String[])null);
			}


			LogUtil.d("#debug#", " ------------------------------------------------");
		}
	}

	/**
	 * Log labels with a text suffix for cntrctKbn values 0 to 2; other values give "unknown".
	 */
	private static String getCntrctKbnString(int aslogininfo) {
		switch(aslogininfo) {
			case 0:
				return "契約なし";
			case 1:
				return "au回線";
			case 2:
				return "UQ契約";
			default:
				return "unknown";
		}
	}

	/**
	 * Numbered cntrctKbn labels used by LoginIDInfo.printMember.
	 */
	private static String getStringCntrctKbn(int aslogininfo) {
		switch(aslogininfo) {
			case 0:
				return "0 : none";
			case 1:
				return "1 : au";
			case 2:
				return "2 : UQ";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * These labels match the split in isAlreadyLogged, where 2 and 3 are logged in.
	 */
	public static String getStringLoginState(int aslogininfo) {
		switch(aslogininfo) {
			case 0:
				return "0 : NO_INIT";
			case 1:
				return "1 : USER_LOGIN";
			case 2:
				return "2 : ID_LOGIN";
			case 3:
				return "3 : FULL_LOGIN";
			case 4:
				return "4 : LOGGING";
			case 5:
				return "5 : NO_LOGIN";
			default:
				return "UNKNOWN";
		}
	}

	private static String getStringServiceType(int aslogininfo) {
		switch(aslogininfo) {
			case 0:
				return "0 : SERVICE_TYPE_AUID";
			case 1:
				return "1 : SERVICE_TYPE_WOWID";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * mResult is null on the child and setHUT paths, so the caller must check getResult before
	 * using it.
	 */
	public static class InitResultInfo {
		private aSTCoreResult mResult;
		LoginIDInfo mLoginIDInfo;

		InitResultInfo(aSTCoreResult result, LoginIDInfo loginidinfo) {
			this.mResult = result;
			this.mLoginIDInfo = loginidinfo;
		}

		InitResultInfo(LoginIDInfo loginidinfo) {
			this.mResult = null;
			this.mLoginIDInfo = loginidinfo;
		}

		boolean isAlreadyLogged() {
			return mLoginIDInfo != null && mLoginIDInfo.alreadyLogged;
		}

		String getMdnMain() {
			return mLoginIDInfo != null ? mLoginIDInfo.mdnMain : "";
		}

		/**
		 * Unlike the other getters, this one needs mLoginIDInfo to be non-null.
		 */
		int getCntrctKbn() {
			return mLoginIDInfo.cntrctKbn;
		}

		/**
		 * cntrctKbn 1 counts as a contract. The setHUT and not-logged paths also build LoginIDInfo
		 * with 1, so this returns true there too.
		 */
		boolean isAuContract() {
			return mLoginIDInfo != null && mLoginIDInfo.cntrctKbn == 1;
		}

		aSTCoreResult getResult() {
			return this.mResult;
		}

		/**
		 * Requires mLoginIDInfo to be non-null, since printMember is called on it.
		 */
		void printMember() {
			LogUtil.d("#debug#", "  InitResultInfo");
			LogUtil.d("#debug#", "     +-- mResult      = " + this.mResult);
			LogUtil.d("#debug#", "     +-- mLoginIDInfo = " + this.mLoginIDInfo);
			this.mLoginIDInfo.printMember();
		}
	}

	/**
	 * An inner, non-static class, so each instance is created through and bound to a LoginManager.
	 */
	class LoginIDInfo {
		String mdnMain;
		int cntrctKbn;
		boolean alreadyLogged;

		LoginIDInfo(String mdnMain, int cntrctKbn, boolean alreadyLogged) {
			this.mdnMain = mdnMain;
			this.cntrctKbn = cntrctKbn;
			this.alreadyLogged = alreadyLogged;
		}

		void printMember() {
			LogUtil.d("#debug#", "  LoginIDInfo");
			LogUtil.d("#debug#", "     +-- mdnMain       = " + this.mdnMain);
			LogUtil.d("#debug#", "     +-- cntrctKbn     = " + LoginManager.getStringCntrctKbn(this.cntrctKbn));
			LogUtil.d("#debug#", "     +-- alreadyLogged = " + this.alreadyLogged);
		}
	}

	/**
	 * Wrapped by LoginInitCallback; init results always arrive through onResult here, never
	 * onError.
	 */
	public interface InitCallback {
		void onResult(aSTCoreResult result, InitResultInfo resultInfo);
		void onError(aSTCoreResult result);
	}

	/**
	 * Each method matches one doCallback overload: token results, LoginResult errors, and named
	 * secondary actions.
	 */
	public interface AuthTokenCallback {
		void onResult(aSTCoreResult result, String token, String secret, boolean isCP);
		void onError(LoginResult result, Bundle resultData);
		void onNeedsSecondaryAction(String secondaryAction, Bundle resultInfo);
	}

	/**
	 * A mutable holder for one token request. context drives the parent lookup and activity
	 * launches, and callback is wrapped fresh on each getAuthToken(param) call.
	 */
	static class AuthTokenRequestParam {
		Context context;
		String gaTrackerID;
		boolean refresh;
		String authTokenType;
		String cpid;
		WebView[] webViews;
		boolean viaView;
		AuthTokenCallback callback;

		void printParams() {
			LogUtil.d("#debug#", " ------------------------------------------------");
			LogUtil.d("#debug#", "  AuthTokenRequestParam");
			LogUtil.d("#debug#", "     #-- context       = " + this.context);
			LogUtil.d("#debug#", "     #-- gaTrackerID   = " + this.gaTrackerID);
			LogUtil.d("#debug#", "     #-- refresh       = " + this.refresh);
			LogUtil.d("#debug#", "     #-- authTokenType = " + this.authTokenType);
			LogUtil.d("#debug#", "     #-- cpid          = " + this.cpid);
			LogUtil.d("#debug#", "     #-- webViews      = " + this.webViews);
			LogUtil.d("#debug#", "     #-- viaView       = " + this.viaView);
			LogUtil.d("#debug#", "     #-- callback      = " + this.callback);
			LogUtil.d("#debug#", " ------------------------------------------------");
		}
	}

}
