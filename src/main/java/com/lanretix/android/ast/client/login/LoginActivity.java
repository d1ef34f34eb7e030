/*
 * Runs one login request handed over by a client app's Intent inside a single fragment, then
 * reports the outcome through the parcelable LoginResponse callback and closes its task. On
 * creation the request fields are read from the saved state, or from the Intent, in which case the
 * fragment is added too; analytics are started and a local cancel receiver is registered. A later
 * Intent in onNewIntent is ignored, treated as the same request, queued while a permission
 * operation runs, or used to replace the fragment. The fragment reports through onFinishLogin,
 * which drops stale results by client package and request ID, then either starts the queued
 * request or calls back and finishes.
 */
package com.lanretix.android.ast.client.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretix.android.ast.R;
import com.lanretix.android.ast.client.LibraryInfo;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.auLoginManager;
import com.lanretix.android.ast.client.ga.GAManager;

/**
 * Implements LoginFragment.LoginFragmentListener so the hosted fragment can hand its result to
 * onFinishLogin.
 */
public class LoginActivity extends AppCompatActivity implements LoginFragment.LoginFragmentListener {

    /**
     * Key under which the fragment tag is saved, so that getLoginFragment can find the fragment
     * the system restores after recreation.
     */
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    /**
     * Client callback taken from the request; doCallback clears it after reporting, so a second
     * doCallback reports nothing.
     */
    private LoginResponse mLoginResponse = null;
    String mRequestResolveUrl;
    String mCpId, mAuthTokenType;
    boolean mRefresh;
    private boolean mSchemeCallingFromSelf = false;
    private BroadcastReceiver mCommandRequestReceiver;
    private String mAlias;
    protected String mLoginRequest, mClientPackageName;
    private String mGaTrackerID, mParentPackageName, mFragmentTag,
            mLoginRequestApiID, mPageID, mClientAstCoreClientVersion;
    /**
     * Counter that createParamsForFragment pre-increments for each new fragment; isInvalidCallback
     * accepts only results carrying the current value. The Intent path never reads it, so it keeps
     * counting across interrupts: the first fragment gets 1, an interrupting request gets 2, and a
     * late result from fragment 1 is then rejected.
     */
    protected int mRequestID = 0;
    private int mScreenOrientation;
    /**
     * Set when a new request arrives while the fragment is running a permission operation;
     * onFinishLogin starts that request once the permission result counts as a success.
     */
    private boolean mPendingRequest = false;
    private boolean mSelfParent = false, mEnforceManualLogin = false, mRequestFromScheme = false;
    private Bundle mVerifyCustomerIDRequestParam, mLoginFeature;
    private String mLoginAuthType;
    boolean mOnlyRuntimePermission;

    @Override
    public void onFinishLogin(LoginRequestResult result) {
        LogUtil.d("#debug#", "LoginActivity.onFinishLogin()  finish request.");

        // A null result is a programming error here, not a login outcome, so it throws instead of
        // finishing.
        if (result == null) {
            throw new IllegalArgumentException();
        }

        result.printParams();

        // Enforced results skip the client and request-ID check; any other result from a fragment
        // that has since been replaced is dropped, and the activity stays open.
        if (!result.isEnforce() && isInvalidCallback(result)) {
            LogUtil.e("#debug#", "LoginActivity.onFinishLogin()  invalid callback.");
            return;
        }

        // A queued request continues only after a success (SUCCESS, AST_CORE_OK or
        // GRANT_PERMISSION): the fragment is replaced, no callback is made and the activity stays
        // open. After a failure the result is reported and the activity finishes, which drops the
        // queued request.
        if (mPendingRequest && canLoginContinue(result)) {
            loginContinue();
            mPendingRequest = false;
            return;
        }

        notifyResult(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i("#debug#", "===========================");
        LogUtil.i("#debug#", "   Login operation start.");
        LogUtil.i("#debug#", "===========================");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astacore_login);

        init(savedInstanceState);

        // Applied after init because init fills mScreenOrientation, which defaults to portrait
        // when the request has no orientation.
        setRequestedOrientation(mScreenOrientation);
    }

    protected void init(@Nullable Bundle savedInstanceState) {
        // The managers are set up before any request field is read; LoginManager takes the parent
        // package from the Intent even when state is being restored.
        auLoginManager.init(getApplicationContext());
        LoginManager.newInstance(getApplicationContext(), LoginHelper.getParam(getIntent(), "loginParentPackageName"));
        GAManager.init(getApplicationContext());

        // On recreation the fields come from the saved Bundle and no fragment is added, because
        // the fragment manager restores the old one under the saved tag; adding another would
        // leave two in the container.
        if (savedInstanceState != null) {
            setRequestParams(savedInstanceState);
        } else {
            setRequestParams(getIntent());
            createLoginFragment(createParamsForFragment());
        }

        startGoogleAnalytics();
        registerReceiver();
    }

    /**
     * Used on first creation, with add and a plain commit. A null fragment ends the login at once
     * with UNKNOWN_ERROR and no fragment is shown.
     */
    protected void createLoginFragment(Bundle params) {
        LoginFragment loginFragment = createLoginFragment();
        if (loginFragment == null) {
            LoginRequestResult result = new LoginRequestResult(
                    mClientPackageName, mRequestID, mLoginRequest, LoginResult.UNKNOWN_ERROR, true, null);

            finishLogin(result);
            return;
        }

        mFragmentTag = loginFragment.getFragmentTag();
        loginFragment.setArguments(params);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.container, loginFragment, mFragmentTag);
        transaction.commit();
    }

    /**
     * Factory that subclasses can override to supply another fragment; returning null makes both
     * callers finish with UNKNOWN_ERROR.
     */
    protected LoginFragment createLoginFragment() {
        return LoginAuIDFragment.newInstance();
    }

    /**
     * Used for interrupts and queued requests. It replaces the current fragment and commits with
     * commitAllowingStateLoss, because these calls can come after the state is saved, when a plain
     * commit throws IllegalStateException.
     */
    protected void createFragment(Bundle params) {
        LoginFragment loginFragment = createLoginFragment();
        if (loginFragment == null) {
            LoginRequestResult result = new LoginRequestResult(
                    mClientPackageName, mRequestID, mLoginRequest, LoginResult.UNKNOWN_ERROR, true, null);

            finishLogin(result);
            return;
        }

        mFragmentTag = loginFragment.getFragmentTag();
        loginFragment.setArguments(params);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, loginFragment, mFragmentTag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Copies the current request fields into fragment arguments under the same keys the Intent
     * uses. The loginResponse, loginRequestApiID and orientation fields are not passed on.
     */
    private Bundle createParamsForFragment() {
        Bundle params = new Bundle();

        params.putString("loginRequest",                        mLoginRequest);
        params.putString("loginGaTrackerID",                    mGaTrackerID);
        params.putBoolean("loginRequestOnlyPermission",         mOnlyRuntimePermission);

        params.putString("aSTCoreArgCpId",                      mCpId);
        params.putString("aSTCoreArgAuthTokenType",             mAuthTokenType);
        params.putBoolean("aSTCoreArgRefresh",                  mRefresh);

        params.putString("loginParentPackageName",              mParentPackageName);
        params.putString("loginClientPackageName",              mClientPackageName);
        params.putBoolean("schemeCallingFromSelf",              mSchemeCallingFromSelf);
        params.putString("requestResolveURL",                   mRequestResolveUrl);

        // Side effect: every call bumps mRequestID, so each new fragment has an ID that makes
        // results from earlier fragments invalid.
        params.putInt("loginRequestID",                         ++mRequestID);

        params.putString("loginAlias",                          mAlias);

        params.putBoolean("loginParentSelf",                    mSelfParent);

        params.putBoolean("enforceManualLogin",                 mEnforceManualLogin);

        params.putString("loginPageID",                         mPageID);

        params.putString("astCoreClientVersion",                mClientAstCoreClientVersion);

        params.putBoolean("loginRequestFromScheme",             mRequestFromScheme);

        params.putBundle("loginRequestVerifyCustomerIdParam",   mVerifyCustomerIDRequestParam);

        params.putString("loginAuthType",                       mLoginAuthType);

        params.putBundle("loginFeature",                        mLoginFeature);

        return params;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // With no fragment there is no running login to compare with or interrupt, so the Intent
        // is dropped.
        if (getLoginFragment() == null) {
            return;
        }

        String clientPackageName = intent.getStringExtra("loginClientPackageName");
        String request = intent.getStringExtra("loginRequest");
        boolean isContinue = intent.getBooleanExtra("loginContinue", false);

        // Agreement requests are ignored completely, and the running login is left untouched.
        if (isIgnoreRequest(request)) {
            LogUtil.i("#debug#", "LoginActivity.onNewIntent()  ### Ignore Request ###");
            return;
        }

        boolean isSameRequest;
        // Only a request from the same client can count as the same one. An API ID is compared
        // when present; parameterless request types compare with an empty cpId and authTokenType;
        // all other requests compare with their cpId, token type and refresh flag.
        if (mClientPackageName.equals(clientPackageName)) {
            String loginRequestApiID = intent.getStringExtra("loginRequestApiID");
            if (loginRequestApiID != null) {
                isSameRequest = loginRequestApiID.equals(mLoginRequestApiID);

            } else if (isLoginRequestWithoutParams(request)) {
                isSameRequest = getLoginFragment().isSameRequest(request, "", "", false);

            } else {
                String cpId = LoginHelper.getParam(intent, "aSTCoreArgCpId");
                String authTokenType = LoginHelper.getParam(intent, "aSTCoreArgAuthTokenType");
                boolean refresh = intent.getBooleanExtra("aSTCoreArgRefresh", false);

                isSameRequest = getLoginFragment().isSameRequest(request, cpId, authTokenType, refresh);
            }

            if (isSameRequest) {
                // A continue Intent keeps the current fields; otherwise the fields are refreshed.
                // In both cases the running fragment is kept.
                if (!isContinue) {
                    setRequestParams(intent);
                }
                LogUtil.i("#debug#", "LoginActivity.onNewIntent()  ### Same Request ###");
                return;
            }
        }

        LogUtil.i("#debug#", "LoginActivity.onNewIntent()  ### Interrupt Request ###");

        // The old client receives INTERRUPT_LOGIN only when the new request comes from another
        // client or is a scheme command; the old callback is overwritten on the next line either
        // way.
        if (!mClientPackageName.equals(clientPackageName) || LoginHelper.isSchemeCommand(request)) {
            if (mLoginResponse != null) {
                mLoginResponse.onError(mLoginRequest, LoginResult.INTERRUPT_LOGIN.getCode(), null);
            }
        }

        // The fields are replaced before the fragment is told about the interrupt; mRequestID is
        // kept, since the Intent path does not read it.
        setRequestParams(intent);

        setRequestedOrientation(mScreenOrientation);

        getLoginFragment().onInterruptLogin(request);

        boolean onlyPermission = intent.getBooleanExtra("loginRequestOnlyPermission", false);
        // While a permission operation runs, a permission-only request is dropped (its fields are
        // already stored), and any other request is queued for onFinishLogin.
        if (getLoginFragment().isPermissionOperationInProgress() && onlyPermission) {
            LogUtil.i("#debug#", "LoginActivity.onNewIntent()  ### Permission operation in progress and request is only permission. ###");
            return;
        }

        if (getLoginFragment().isPermissionOperationInProgress()) {
            mPendingRequest = true;
            return;
        }

        createFragment(createParamsForFragment());
    }

    /**
     * Request types that carry no cpId or token arguments, so onNewIntent compares them with empty
     * values.
     */
    private boolean isLoginRequestWithoutParams(String request) {
        return LoginHelper.isShowSettingMenuRequest(request) ||
                LoginHelper.isLoginWithAnotherIdRequest(request) ||
                LoginHelper.isPasswordRecoveryFromSchema(request) ||
                LoginHelper.isRegisterIdFromSchema(request);
    }

    /**
     * Restore path matching onSaveInstanceState key for key, including the request ID and fragment
     * tag; a missing ID reads as 0. A new field has to be added in both places.
     */
    private void setRequestParams(Bundle origin) {
        mLoginResponse          = origin.getParcelable("loginResponse");
        mLoginRequest           = origin.getString("loginRequest");
        mGaTrackerID            = origin.getString("loginGaTrackerID");
        mParentPackageName      = origin.getString("loginParentPackageName");
        mClientPackageName      = origin.getString("loginClientPackageName");
        mSchemeCallingFromSelf  = origin.getBoolean("schemeCallingFromSelf", false);
        mRequestID              = origin.getInt("loginRequestID");
        mFragmentTag            = origin.getString(FRAGMENT_TAG);
        mAlias                  = origin.getString("loginAlias");
        mSelfParent             = origin.getBoolean("loginParentSelf");
        mEnforceManualLogin     = origin.getBoolean("enforceManualLogin");
        mLoginRequestApiID      = origin.getString("loginRequestApiID");
        mOnlyRuntimePermission  = origin.getBoolean("loginRequestOnlyPermission", false);
        mCpId                   = origin.getString("aSTCoreArgCpId");
        mAuthTokenType          = origin.getString("aSTCoreArgAuthTokenType");
        mRefresh                = origin.getBoolean("aSTCoreArgRefresh", false);
        mRequestResolveUrl      = origin.getString("requestResolveURL");
        mPageID                 = origin.getString("loginPageID");
        mClientAstCoreClientVersion             = origin.getString("astCoreClientVersion");
        mScreenOrientation      = origin.getInt("loginScreenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mRequestFromScheme      = origin.getBoolean("loginRequestFromScheme", false);
        mVerifyCustomerIDRequestParam = origin.getBundle("loginRequestVerifyCustomerIdParam");
        mLoginAuthType          = origin.getString("loginAuthType");
        mLoginFeature           = origin.getBundle("loginFeature");
    }

    /**
     * Intent path: most strings go through LoginHelper.getParam. mRequestID and mFragmentTag are
     * left as they are, so the counter and the fragment lookup survive an interrupt.
     */
    private void setRequestParams(Intent intent) {
        mLoginResponse          = intent.getParcelableExtra("loginResponse");
        mLoginRequest           = LoginHelper.getParam(intent, "loginRequest");
        mGaTrackerID            = LoginHelper.getParam(intent, "loginGaTrackerID");
        mParentPackageName      = LoginHelper.getParam(intent, "loginParentPackageName");
        mClientPackageName      = LoginHelper.getParam(intent, "loginClientPackageName");
        mSchemeCallingFromSelf  = intent.getBooleanExtra("schemeCallingFromSelf", false);
        mAlias                  = LoginHelper.getParam(intent, "loginAlias");
        mSelfParent             = intent.getBooleanExtra("loginParentSelf", false);
        mEnforceManualLogin     = intent.getBooleanExtra("enforceManualLogin", false);
        mLoginRequestApiID      = LoginHelper.getParam(intent, "loginRequestApiID");
        mOnlyRuntimePermission  = intent.getBooleanExtra("loginRequestOnlyPermission", false);
        mCpId                   = LoginHelper.getParam(intent, "aSTCoreArgCpId");
        mAuthTokenType          = LoginHelper.getParam(intent, "aSTCoreArgAuthTokenType");
        mRefresh                = intent.getBooleanExtra("aSTCoreArgRefresh", false);
        mRequestResolveUrl      = intent.getStringExtra("requestResolveURL");
        mPageID                 = LoginHelper.getParam(intent, "loginPageID");
        mClientAstCoreClientVersion             = LoginHelper.getParam(intent, "astCoreClientVersion");
        mScreenOrientation      = intent.getIntExtra("loginScreenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mRequestFromScheme      = intent.getBooleanExtra("loginRequestFromScheme", false);
        mVerifyCustomerIDRequestParam = intent.getBundleExtra("loginRequestVerifyCustomerIdParam");
        mLoginAuthType          = intent.getStringExtra("loginAuthType");
        mLoginFeature           = intent.getBundleExtra("loginFeature");
    }
    
    private void notifyResult(LoginRequestResult loginRequestResult) {
        finishLogin(loginRequestResult);
    }

    /**
     * Closes without calling back. Scheme commands that did not come from this app first move the
     * task to the back. On API 21 and later, finishAndRemoveTask also drops the task from recents.
     */
    private void finishLogin() {
        if (LoginHelper.isSchemeCommand(mLoginRequest) && !mSchemeCallingFromSelf) {
            moveTaskToBack(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }

        unregisterReceiver();
    }

    /**
     * Order: report to the client, close the activity, then send the analytics end event with the
     * result code.
     */
    void finishLogin(@NonNull LoginRequestResult loginRequestResult) {
        doCallback(loginRequestResult);
        finishLogin();
        endGoogleAnalytics(loginRequestResult.getLoginResult());
    }

    private void doCallback(LoginRequestResult loginRequestResult) {
        if (mLoginResponse != null) {
            Bundle bundle;
            // The result's own info bundle is reused and gets the library version added; without
            // one, a new bundle is used.
            if (loginRequestResult.getInfo() != null) {
                bundle = loginRequestResult.getInfo();
            } else {
                bundle = new Bundle();
            }
            bundle.putString("astCoreClientVersion", LibraryInfo.getAstCoreClientVersion(getApplicationContext()));

            // A user cancel on the settings-menu or register-ID request is reported through
            // onSuccess, not onError.
            if (isSuccessFinish(loginRequestResult) ||
                    isUserCancelOnShowSettingMenu(loginRequestResult) ||
                    isUserCancelOnRegisterId(loginRequestResult)) {
                mLoginResponse.onSuccess(loginRequestResult.getLoginRequest(), bundle);
            } else {
                mLoginResponse.onError(loginRequestResult.getLoginRequest(), loginRequestResult.getLoginResult().getCode(), bundle);
            }
        }

        // The callback is cleared and the client woken whether or not a callback was made.
        mLoginResponse = null;
        wakeUpClient();
    }

    /**
     * Starts the client's BackToChildActivity by class name inside the client package.
     * RuntimeExceptions such as a missing activity are swallowed so that finishing carries on.
     */
    void wakeUpClient() {
        if (needsWakeUpClient()) {
            Intent intent = new Intent();
            intent.setClassName(mClientPackageName, BackToChildActivity.class.getName());
            try {
                startActivity(intent);
            } catch (RuntimeException e) {
                // ignored
            }
        }
    }

    /**
     * Only non-scheme requests wake the client; subclasses may override this.
     */
    protected boolean needsWakeUpClient() {
        return !LoginHelper.isSchemeCommand(mLoginRequest);
    }

    private boolean isUserCancelOnShowSettingMenu(LoginRequestResult loginRequestResult) {
        return LoginHelper.isShowSettingMenuRequest(loginRequestResult.getLoginRequest()) &&
                loginRequestResult.getLoginResult().equals(LoginResult.USER_CANCEL);
    }

    private boolean isUserCancelOnRegisterId(LoginRequestResult loginRequestResult) {
        return LoginHelper.isRegisterIdRequest(loginRequestResult.getLoginRequest()) &&
                loginRequestResult.getLoginResult().equals(LoginResult.USER_CANCEL);
    }

    /**
     * The three result codes treated as success, both for the client callback and for continuing a
     * queued request.
     */
    private boolean isSuccessFinish(LoginRequestResult loginRequestResult) {
        return loginRequestResult.getLoginResult().equals(LoginResult.SUCCESS) ||
                loginRequestResult.getLoginResult().equals(LoginResult.AST_CORE_OK) ||
                loginRequestResult.getLoginResult().equals(LoginResult.GRANT_PERMISSION);
    }

    /**
     * Saves every request field, including the callback, request ID and fragment tag, under the
     * keys read by setRequestParams(Bundle).
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("loginResponse",                        mLoginResponse);
        outState.putString("loginRequest",                             mLoginRequest);
        outState.putString("loginGaTrackerID",                         mGaTrackerID);
        outState.putString("loginParentPackageName",                   mParentPackageName);
        outState.putString("loginClientPackageName",                   mClientPackageName);
        outState.putBoolean("schemeCallingFromSelf",                   mSchemeCallingFromSelf);
        outState.putInt("loginRequestID",                              mRequestID);
        outState.putString(FRAGMENT_TAG,                               mFragmentTag);
        outState.putString("loginAlias",                               mAlias);
        outState.putString("loginRequestApiID",                        mLoginRequestApiID);
        outState.putBoolean("loginParentSelf",                         mSelfParent);
        outState.putBoolean("enforceManualLogin",                      mEnforceManualLogin);
        outState.putString("loginPageID",                              mPageID);
        outState.putBoolean("loginRequestOnlyPermission",              mOnlyRuntimePermission);
        outState.putString("aSTCoreArgCpId",                           mCpId);
        outState.putString("aSTCoreArgAuthTokenType",                  mAuthTokenType);
        outState.putBoolean("aSTCoreArgRefresh",                       mRefresh);
        outState.putString("requestResolveURL",                        mRequestResolveUrl);
        outState.putString("astCoreClientVersion",                     mClientAstCoreClientVersion);
        outState.putInt("loginScreenOrientation",                      mScreenOrientation);
        outState.putBoolean("loginRequestFromScheme",                  mRequestFromScheme);
        outState.putBundle("loginRequestVerifyCustomerIdParam",        mVerifyCustomerIDRequestParam);
        outState.putString("loginAuthType",                            mLoginAuthType);
        outState.putBundle("loginFeature",                             mLoginFeature);
    }

    /**
     * Only the two scheme requests for the settings menu and password recovery are tracked; other
     * requests send no start event.
     */
    private void startGoogleAnalytics() {
        if (mLoginRequest == null) {
            return;
        }

        switch (mLoginRequest) {
            case "showSettingMenuFromScheme":
                GAManager.getInstance().sendApiStartEvent(mGaTrackerID, "showSettingMenuFromScheme", getApplicationContext());
                break;
            case "passwordRecoveryFromScheme":
                GAManager.getInstance().sendApiStartEvent(mGaTrackerID, "passwordRecoveryFromScheme", getApplicationContext());
                break;
            default:
                break;
        }
    }

    private void endGoogleAnalytics(LoginResult loginResult) {
        if (mLoginRequest == null) {
            return;
        }

        // The end event takes an error string derived from the result code, for the same two
        // requests only.
        String startError = Util.getErrorForGAEasyLogin(loginResult.getCode());
        switch (mLoginRequest) {
            case "showSettingMenuFromScheme":
                GAManager.getInstance().sendApiEndEvent(mGaTrackerID, "showSettingMenuFromScheme", startError);
                break;
            case "passwordRecoveryFromScheme":
                GAManager.getInstance().sendApiEndEvent(mGaTrackerID, "passwordRecoveryFromScheme", startError);
                break;
            default:
                break;
        }
    }

    /**
     * A result is invalid if its client package or request ID differs from the current one; for
     * example, a result with ID 1 while mRequestID is 2 comes from a replaced fragment.
     */
    private boolean isInvalidCallback(LoginRequestResult loginRequestResult) {
        return !loginRequestResult.getClient().equals(mClientPackageName) || !(loginRequestResult.getRequestID() == mRequestID);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a Back key-down is intercepted; every other event is dispatched normally.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK ||
                event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        // The fragment decides through onUserCancel whether Back is consumed; with no fragment the
        // event is reported as not handled.
        return getLoginFragment() != null && getLoginFragment().onUserCancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters again in case the activity is destroyed without passing through finishLogin.
        unregisterReceiver();
    }

    /**
     * Closes on a cancel broadcast without doCallback, so the client callback is not called and no
     * analytics end event is sent.
     */
    private void abortLogin() {
        finishLogin();
    }

    protected void registerReceiver() {
        // A new receiver is registered on each init with LocalBroadcastManager, so it hears only
        // in-process broadcasts with the cancel action.
        mCommandRequestReceiver = new CommandRequestReceiver();
        IntentFilter passwordInputRequestFilter = new IntentFilter("intent.action.CANCEL_COMMAND");
        LocalBroadcastManager.getInstance(this).registerReceiver(mCommandRequestReceiver, passwordInputRequestFilter);
    }

    protected void unregisterReceiver() {
        if (mCommandRequestReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mCommandRequestReceiver);
        }
    }

    protected LoginFragment getLoginFragment() {
        // Looks the fragment up by the last stored tag; it returns null before any fragment is
        // added.
        return (LoginFragment) getSupportFragmentManager().findFragmentByTag(mFragmentTag);
    }

    private boolean isIgnoreRequest(String loginRequest) {
        return LoginHelper.isAgreementRequest(loginRequest);
    }

    /**
     * Builds arguments from the fields stored by the queued Intent, with a fresh request ID, and
     * replaces the fragment.
     */
    private void loginContinue() {
        createFragment(createParamsForFragment());
    }

    private boolean canLoginContinue(LoginRequestResult loginRequestResult) {
        return isSuccessFinish(loginRequestResult);
    }

    private class CommandRequestReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again before aborting, so only the cancel action ends the login.
            if (intent.getAction() != null && intent.getAction().equals("intent.action.CANCEL_COMMAND")) {
                abortLogin();
            }
        }
    }

    /**
     * Debug dump of a subset of the request fields; it is not called anywhere in this class.
     */
    public void printParams() {
        LogUtil.d("#debug#", " ------------------------------------------------");
        LogUtil.d("#debug#", "  LoginActivity");
        LogUtil.d("#debug#", "     #-- mLoginResponse              = " + mLoginResponse);
        LogUtil.d("#debug#", "     #-- mLoginRequest               = " + mLoginRequest);
        LogUtil.d("#debug#", "     #-- mGaTrackerID                = " + mGaTrackerID);
        LogUtil.d("#debug#", "     #-- mParentPackageName          = " + mParentPackageName);
        LogUtil.d("#debug#", "     #-- mClientPackageName          = " + mClientPackageName);
        LogUtil.d("#debug#", "     #-- mSchemeCallingFromSelf      = " + mSchemeCallingFromSelf);
        LogUtil.d("#debug#", "     #-- mRequestID                  = " + mRequestID);
        LogUtil.d("#debug#", "     #-- mEnforceManualLogin         = " + mEnforceManualLogin);
        LogUtil.d("#debug#", "     #-- mClientAstCoreClientVersion = " + mClientAstCoreClientVersion);
        LogUtil.d("#debug#", "     #-- mScreenOrientation          = " + mScreenOrientation);
        LogUtil.d("#debug#", " ------------------------------------------------");
    }

}
