/*
 * Dispatches native API calls that arrive as string-keyed parameter maps to handlers that drive an
 * aSTCore instance for ID login, registration, SMS and email authentication, attribute reads and
 * writes, remote login and barcode loading. handleNativeRequest picks a handler by the "api"
 * value. Each handler first calls a startRequest overload, which validates the map and, for most
 * handlers, records the pending request and prepares the core; it then reports through a
 * finishRequest overload. Replies are posted to the main looper, either once through the recorded
 * NativeAPIRequest, which clears itself after delivery, or straight to the supplied callback.
 * State shared between calls lives in NativeAPIRequestInfo and in workspace fields (captcha ID,
 * PIN, confirm code, saved password, email-auth state, SMS timers and receivers), which initParams
 * and cleanUp reset.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreException;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ASTaCore.interfaces.BarcodeCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.EmailAuthenticationCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.GenericCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.astCoreCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.astWebViewCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.auID2stepLoginCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.authTokenCallback;
import com.lanretix.android.ast.ASTaCore.model.CaptchaAnswer;
import com.lanretix.android.ast.ASTaCore.model.InvitationInfo;
import com.lanretix.android.ast.ASTaCore.model.WowIDAttribute;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.common.MobileNetworkOperatorSimInfo;
import com.lanretix.android.ast.client.ga.GAManager;
import com.lanretix.android.ast.client.login.LoginActivity;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.LoginRequestParam;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamAuIDLogin;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamRequestMDNAuth;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamSendGAEvent;
import com.lanretix.android.ast.client.nativeapirequest.response.NativeAIPRequestResponse;
import com.lanretix.android.ast.client.nativeapirequest.response.NativeAIPRequestResponseLoadURLForExternal;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves a whole login flow: later API calls depend on fields left by earlier ones,
 * for example requestIDRegist needs the alias stored by requestIDAuth and sendSMS needs the PIN
 * stored by checkSecurityPassword. Only the cancel and abort helpers are synchronized; core
 * callbacks, Timer threads and the main looper all call into the same fields.
 */
public class NativeAPIRequestWorker {

    /**
     * The context is used to register broadcast receivers, start activities and query the package
     * manager. The info object is the key-value store that handlers fill and that callers read
     * back through getInfo.
     */
    public NativeAPIRequestWorker(Context context, NativeAPIRequestInfo nativeAPIRequestInfo) {
        mContext = context;
        mNativeAPIRequestInfo = nativeAPIRequestInfo;
    }

    public void setGaTrackerID(String gaTrackerID) {
        mGaTrackerID = gaTrackerID;
    }

    public String getInfo(String key) {
        return mNativeAPIRequestInfo.getInfo(key);
    }

    /**
     * Returns the array form of a key, for values stored through the String[] overload of setInfo.
     */
    public String[] getParamForArray(String key) {
        return mNativeAPIRequestInfo.getInfoArray(key);
    }

    private void setInfo(String key, String value) {
        mNativeAPIRequestInfo.setInfo(key, value);
    }

    private void setInfo(String key, boolean value) {
        mNativeAPIRequestInfo.setInfo(key, value);
    }

    private void setInfo(String key, String[] array) {
        mNativeAPIRequestInfo.setInfo(key, array);
    }

    private void addInfo(String key, String value) {
        mNativeAPIRequestInfo.addInfo(key, value);
    }

    private void removeInfo(String key) {
        mNativeAPIRequestInfo.removeInfo(key);
    }

    /**
     * Maps a core login state to whether an ID is already set. Worked cases: states 2 and 3 give
     * true, states 0, 1, 4 and 5 give false, and any other value throws IllegalStateException.
     * Callers catch that exception and report UNKNOWN_ERROR, or in
     * setNativeAPIRequestInfoForActiveIdInfo only log it.
     */
    private boolean isIDSetting(aSTLoginInfo loginInfo) {
        switch ( loginInfo.getLoginState() ) {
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
     * Reads the ID attributes into a fresh attribute object and copies them into the info store
     * before calling back. The return value is only the result of starting the read, so callers
     * must handle both the returned code, which signals a synchronous failure, and the code later
     * passed to the callback. forceSeverAccess is passed to getIDAttribute unchanged.
     */
    private aSTCoreResult updateNativeAPIRequestInfo(final aSTCore astCore, final boolean forceSeverAccess,
                                                     final aSTCoreRequestCallback callback) {
        final aSTCore.auIDAttributeInfo authAttirbuteInfo = new aSTCore.auIDAttributeInfo();
        return astCore.getIDAttribute(authAttirbuteInfo, forceSeverAccess, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult result, String output) {
                LogUtil.d("#debug#", "NativeAPIRequestWorker.updateNativeAPIRequestInfo() getIDAttribute().onResult()  @-- result = " + LoginManager.getResult(result));

                // A failed read is passed on at once and leaves the info store untouched.
                if ( result.getCode() != 0 ) {
                    callback.onComplete(result);
                    return;
                }

                // The attribute dump is logged only on the non-forced read.
                if ( ! forceSeverAccess ) {
                    LoginManager.printAuIDAttributeInfo(authAttirbuteInfo);
                }

                // Ten keys are copied as received, so a null attribute is stored as null here. The
                // active-ID step below then overwrites id and mdn with non-null values.
                setInfo("id",            authAttirbuteInfo.auid);
                setInfo("mdn",           authAttirbuteInfo.mdnMain);
                setInfo("cntrctKbn",     toStringForCntrctKbn(authAttirbuteInfo.cntrctKbn));
                setInfo("loginableaddr", authAttirbuteInfo.loginableaddr);
                setInfo("birthday",      authAttirbuteInfo.birthdate);
                setInfo("nickname",      authAttirbuteInfo.nickname);
                setInfo("mdnMain",       authAttirbuteInfo.mdnMain);
                setInfo("mdnNormal",     authAttirbuteInfo.mdnNormal);
                setInfo("ezmailaddr",    authAttirbuteInfo.ezmailaddr);
                setInfo("emailaddr",     authAttirbuteInfo.emailaddr);

                // If the login state cannot be read, the keys above stay as copied and the
                // callback still gets the successful read result.
                aSTLoginInfo loginInfo = new aSTLoginInfo();
                if ( astCore.getLoginState(LoginManager.getInstance().getParentCandidates(mContext), loginInfo).getCode() == 0 ) {
                    try {
                        setNativeAPIRequestInfoForActiveIdInfo(loginInfo, authAttirbuteInfo);
                    } catch (IllegalStateException e) {
                        callback.onComplete(aSTCoreResult.UNKNOWN_ERROR);
                        return;
                    }
                }
                // Reaches the callback with the original successful result, whatever the outcome
                // of the login-state step.
                callback.onComplete(result);
            }
        });
    }

    /**
     * Writes the five keys that describe the active ID. If either argument is null, all five are
     * reset: empty id, mdn and loginableaddr, isSetAuID false, and cntrctKbn from -1, which maps
     * to "none". Otherwise null auid or mdnMain become empty strings.
     */
    public void setNativeAPIRequestInfoForActiveIdInfo(aSTLoginInfo loginInfo, aSTCore.auIDAttributeInfo targetIDInfo) {
        if ( loginInfo != null && targetIDInfo != null) {
            try {
                setInfo("id",       targetIDInfo.auid != null ? targetIDInfo.auid : "");
                setInfo("mdn",      targetIDInfo.mdnMain != null ? targetIDInfo.mdnMain : "");
                // isIDSetting throws on an unknown state. id and mdn are already written by then,
                // while isSetAuID, cntrctKbn and loginableaddr keep their previous values, and the
                // exception is only logged.
                setInfo("isSetAuID", isIDSetting(loginInfo));
                setInfo("cntrctKbn", toStringForCntrctKbn(targetIDInfo.cntrctKbn));
                setInfo("loginableaddr", targetIDInfo.loginableaddr);
            } catch (IllegalStateException e) {
                LogUtil.printStackTrace(e);
            }
        } else {
            setInfo("id",        "");
            setInfo("mdn",       "");
            setInfo("isSetAuID", false);
            setInfo("cntrctKbn", toStringForCntrctKbn(-1)); // none
            setInfo("loginableaddr", "");
        }
    }

    /**
     * Drops the three error keys. Any key can enter the store through setQuery, and these three
     * are cleared on each successful core result and in initParams.
     */
    private void removeNativeAPIRequestInfoBySetQueryForError() {
        removeInfo("code");
        removeInfo("message");
        removeInfo("referer");
    }

    /**
     * All four named arguments are required; a null one throws IllegalArgumentException before any
     * state changes. The loginRequest string is kept for the analytics call in saveAuID.
     */
    public void handleNativeRequest(String loginRequest, aSTCore astCore, Map<String, String> params,
                                    LoginRequestParam loginRequestParam, NativeAPIRequestCallback callback) {
        if ( loginRequest == null || astCore == null || params == null || callback == null ) {
            throw new IllegalArgumentException();
        }

        mLoginRequest = loginRequest;
        // Read undecoded with a null default, so a map without "api" aborts the request instead of
        // matching a case.
        String api = getRequestParam(params, NATIVE_REQUEST_API, false, null);
        if ( api == null ) {
            abortRequest(params, callback);
            return;
        }

        try {
            switch (api) {
                case "requestIDAuth":
                    requestIDAuth(astCore, params, callback);
                    break;

                case "requestIDRegist":
                    requestIDRegist(astCore, params, callback);
                    break;

                // The casts on loginRequestParam match the four APIs for which checkParams
                // requires a non-null parameter. A wrong subtype throws ClassCastException, which
                // the catch below turns into an abort.
                case "auIDLogin":
                    auIDLogin(astCore, params, (RequestParamAuIDLogin) loginRequestParam, callback);
                    break;

                case "fallbackAuIDLogin":
                    fallbackAuIDLogin(astCore, params, (RequestParamAuIDLogin) loginRequestParam, callback);
                    break;

                case "getIDAttribute":
                    getIDAttribute(astCore, params, callback);
                    break;

                case "setIDAttribute":
                    setIDAttribute(astCore, params, callback);
                    break;

                case "checkSecurityPassword":
                    checkSecurityPassword(astCore, params, callback);
                    break;

                case "applicationContinue":
                    applicationContinue(params, callback);
                    break;

                case "saveAuID":
                    saveAuID(astCore, params, callback);
                    break;

                case    "refresh":
                    refresh(astCore, params, callback);
                    break;

                case    "cancel":
                    cancel(params, callback);
                    break;

                case    "clearID":
                    clearID(astCore, params, callback);
                    break;

                case    "openURL":
                    openURL(params, callback);
                    break;

                case    "setIDLoginState":
                    setIDLoginState(astCore, params, callback);
                    break;

                case    "requestResolveURL":
                    requestResolveURL(params, callback);
                    break;

                case    "sendGAEvent":
                    sendGAEvent(params, (RequestParamSendGAEvent) loginRequestParam, callback);
                    break;

                case    "setQuery":
                    setQuery(params, callback);
                    break;

                case    "requestRemoteLogin":
                    requestRemoteLogin(astCore, params, callback);
                    break;

                case    "requestRemoteLoginCheck":
                    requestRemoteLoginCheck(astCore, params, callback);
                    break;

                case    "getSecretQuestions":
                    getSecretQuestions(params, callback);
                    break;

                case    "requestMDNAuth":
                    requestMDNAuth(astCore, params, (RequestParamRequestMDNAuth) loginRequestParam, callback);
                    break;

                case    "requestMDNAuthCheck":
                    requestMDNAuthCheck(astCore, params, callback);
                    break;

                case    "sendSMS":
                    sendSMS(astCore, params, callback);
                    break;

                case    "checkWifiStatus":
                    checkWifiStatus(params, callback);
                    break;

                case    "returnToOldLibApp":
                    returnToOldLibApp(params, callback);
                    break;

                case    "requestRemoteLoginManualCheck":
                    requestRemoteLoginManualCheck(astCore, params, callback);
                    break;

                case    "requestRemoteLoginCancel":
                    requestRemoteLoginCancel(astCore, params, callback);
                    break;

                    case    "requestPermission":
                    requestPermission(params, callback);
                    break;

                case    "checkPermission":
                    checkPermission(params, callback);
                    break;

                case    "sendCommand":
                    sendCommand(params, callback);
                    break;

                case    "finish":
                    finish(params, callback);
                    break;

                case    "customerEmailSendReserve":
                    customerEmailSendReserve(astCore, params, callback);
                    break;

                case    "saveConfirmCode":
                    saveConfirmCode(params, callback);
                    break;

                case    "confirmCodeAndChangeAliasId":
                    confirmCodeAndChangeAliasId(astCore, params, callback);
                    break;

                case    "getChangeAuInfo":
                    getChangeAuInfo(astCore, params, callback);
                    break;

                case    "loadBarcode":
                    loadBarcode(astCore, params, callback);
                    break;

                case    "displayBarcode":
                    displayBarcode(params, callback);
                    break;

                case    "clearBarcode":
                    clearBarcode(params, callback);
                    break;

                case    "isExistID":
                    isExistID(astCore, params, callback);
                    break;

                case    "emailAuthentication":
                    emailAuthentication(astCore, params, callback);
                    break;

                case    "idAuthResult":
                    idAuthResult(astCore, params, callback);
                    break;

                case    "getWowIDAttribute":
                    getWowIDAttribute(astCore, params, callback);
                    break;

                case    "setWowIDAttribute":
                    setWowIDAttribute(astCore, params, callback);
                    break;

                case    "linkIDToContract":
                    linkIDToContract(astCore, params, callback);
                    break;

                case    "startOperation":
                    startOperation(params, callback);
                    break;

                case "verifyCustomerIDByPin":
                    verifyCustomerIDByPin(astCore, params, callback);
                    break;

                case "verifyCustomerIDByPassword":
                    verifyCustomerIDByPassword(astCore, params, callback);
                    break;

                case "openURLWithLogin":
                    openURLWithLogin(astCore, params, callback);
                    break;

                case "getSendSmsType":
                    getSendSmsType(params, callback);
                    break;

                case "loadURLForExternal":
                    loadURLForExternal(params, callback);
                    break;

                // Unknown API names are aborted, which reports a null result to the callback.
                default:
                    abortRequest(params, callback);
                    break;
            }
        } catch(RuntimeException e) {
            LogUtil.printStackTrace(e);
            abortRequest(params, callback);
        }
    }

    /**
     * Posts a null result for the given params to the main looper. It goes straight to the
     * callback, not through mNativeAPIRequest, so a request recorded by startRequest is not
     * cleared here.
     */
    private void abortRequest(final Map<String, String> params, final NativeAPIRequestCallback callback) {
        if ( callback != null ) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(params, null);
                }
            });
        }
    }

    /**
     * Turns aSTCoreException into UNKNOWN_ERROR so that initASTCore can treat every failure as a
     * result code.
     */
    private aSTCoreResult doInitAsParent(aSTCore astCore, aSTLoginInfo loginInfo) {
        try {
            return astCore.initAsParent(mContext, loginInfo, LoginManager.getInstance().isReceiveScheme());
        } catch (aSTCoreException e) {
            return aSTCoreResult.UNKNOWN_ERROR;
        }
    }

    /**
     * Rules for a valid request: the map must carry "api" equal to the handler's own name, and
     * loginRequestParam must be non-null for requestMDNAuth, auIDLogin, sendGAEvent and
     * fallbackAuIDLogin and null for every other API. For example, "auIDLogin" with a null
     * parameter throws. Parameters are logged only after all checks pass.
     */
    private void checkParams(final String currentRequest, Map<String, String> params, final LoginRequestParam loginRequestParam) {
        if ( ! params.containsKey("api") ) {
            throw new IllegalArgumentException("invalid parameter");
        }
        if ( ! params.get("api").equals(currentRequest) ) {
            throw new IllegalArgumentException("invalid parameter");
        }
        switch (currentRequest) {
            case "requestMDNAuth":
            case "auIDLogin":
            case "sendGAEvent":
            case "fallbackAuIDLogin":
                if ( loginRequestParam == null ) {
                    throw new IllegalArgumentException("invalid parameter");
                }
                break;
            default:
                if ( loginRequestParam != null ) {
                    throw new IllegalArgumentException("invalid parameter");
                }
                break;
        }

        printParams(params);
    }

    /**
     * Runs the network (MDN) authentication step chosen by the "type" parameter. SendSMSAuth and
     * IPDBAuth report through their async callbacks. ReceiveSMSAuth reports through the SMS
     * Retriever flow. The block at the end maps synchronous results.
     */
    private void requestMDNAuth(final aSTCore astCore, final Map<String, String> params, final RequestParamRequestMDNAuth loginRequestParam,
                                final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("requestMDNAuth", astCore, params, loginRequestParam, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // A missing mdn becomes "" and then, like the dummy number, null. Null means "use the
        // SIM's number" in the check below and in the ReceiveSMSAuth case.
        String mdn = getRequestParam(params, "mdn", false);
        if ( mdn == null ) {
            mdn = "";
        }
        if ( mdn.equals(DUMMY_PHONE_NUMBER) || mdn.isEmpty() ) {
            mdn = null;
        }
        // checkOnly is read without a default, so a missing key yields "" and counts as false.
        String checkOnly = getRequestParam(params, "checkOnly", false);
        boolean isCheckOnly = checkOnly.equals("true");
        final String currentMDNMain = mNativeAPIRequestInfo.getInfo("mdn");
        // In check-only mode the stored main MDN must equal the given number or, when none is
        // given, the SIM number. On a mismatch the request ends with
        // MANUAL_LOGIN_FOR_CONFIRM_PASSWORD and the stored MDN, and no authentication is started.
        if ( isCheckOnly && ! currentMDNMain.equals(mdn != null ? mdn : new MobileNetworkOperatorSimInfo().getPhoneNumber(mContext)) ) {
            LogUtil.e("#debug#", "NativeAPIRequestWorker.requestMDNAuth()  Main MDN not equal Phone Number.");
            finishRequest(NativeAPIRequestJsResultCode.MANUAL_LOGIN_FOR_CONFIRM_PASSWORD, null, new String[][]{
                    {"mdn", currentMDNMain},
            });
            return;
        }

        // If network authentication is unavailable, the type switch is skipped and the unavailable
        // result is mapped by the block at the end.
        result = astCore.isNetworkAuthAvailable();
        LogUtil.d("#debug#", "NativeAPIRequestWorker.requestMDNAuth()  #-- aSTCore.isNetworkAuthAvailable() = " + result);
        if ( result.getCode() == 0 ) {
            // Stored in a field because the ticket-login timeout reads it to choose between a
            // sending and a receiving error code.
            mNetworkAuthenticationType = getRequestParam(params, "type", false, "unknown");
            switch ( mNetworkAuthenticationType ) {
                case "SendSMSAuth":
                    // Here result becomes the start result of the ticket fetch. The real outcome
                    // arrives later through the SMS ticket callbacks.
                    result = doSendSMSAuthentication(astCore, loginRequestParam.activity, loginRequestParam.sendSMSType);
                    setAuthTypeForGoogleAnalytics("SendSMSAuth");
                    break;

                // result is left at the successful availability check, so the end block sends
                // nothing now and the SMS Retriever flow reports later.
                case "ReceiveSMSAuth":
                    if ( mdn == null ) {
                        mdn = new MobileNetworkOperatorSimInfo().getPhoneNumber(mContext);
                    }
                    doReceiveSMSAuthentication(astCore, params, mdn);
                    setAuthTypeForGoogleAnalytics("ReceiveSMSAuth");
                    break;

                case "IPDBAuth":
                    // The callback maps code 17 to MOBILE_NETWORK_NOT_FOUND. Every other outcome
                    // is forwarded with the MDN captured at entry, and notification is forced even
                    // on success.
                    result = astCore.userLoginByNetwork(mdn, new astCoreCallback() {
                        @Override
                        public void onResult(aSTCoreResult result, String output) {
                            if ( isMobileNetworkNotFound(result) ) {
                                finishRequest(NativeAPIRequestJsResultCode.MOBILE_NETWORK_NOT_FOUND, result.getDescription(), new String[][]{
                                        {"mdn", currentMDNMain},
                                });
                            } else {
                                finishRequest(result, new String[][]{
                                        {"mdn", currentMDNMain},
                                }, true);
                            }
                        }
                    });
                    setAuthTypeForGoogleAnalytics("IPDBAuth");
                    break;

                default:
                    // An unrecognised type ends the request with FAILED before any network call is
                    // made.
                    finishRequest(InternalResult.FAILED);
                    return;
            }
        }

        // Maps synchronous results: 17 gives MOBILE_NETWORK_NOT_FOUND and 5 gives
        // COULD_NOT_GET_IMSI_MDN, both with the stored MDN. Anything else goes to finishRequest
        // with notifyForce false, which reports only a non-zero code. Example: a started IPDBAuth
        // returns code 0, so nothing is sent until its callback fires.
        if ( isMobileNetworkNotFound(result) ) {
            finishRequest(NativeAPIRequestJsResultCode.MOBILE_NETWORK_NOT_FOUND, null, new String[][]{
                    {"mdn", currentMDNMain},
            });
        } else if ( result.getCode() == 5 ) {
            finishRequest(NativeAPIRequestJsResultCode.COULD_NOT_GET_IMSI_MDN, null, new String[][]{
                    {"mdn", currentMDNMain},
            });
        } else {
            finishRequest(result, false);
        }
    }

    /**
     * Fetches an SMS auth ticket asynchronously, then either sends it from the device ("oneself")
     * or hands it to the messaging app for the user to send. The MDN is captured at entry so that
     * failure replies carry the value current when the flow started.
     */
    private aSTCoreResult doSendSMSAuthentication(final aSTCore astCore, final Activity parentActivity,
                                                  final String sendSMSType) {
        LogUtil.d("#debug#", "NativeAPIRequestWorker.doSendSMSAuthentication()  Start SMS Authentication.");
        final String currentMDNMain = mNativeAPIRequestInfo.getInfo("mdn");
        return astCore.getSmsAuthTicketNoCMail(new GenericCallback<String>() {
            @Override
            public void onSuccess(String smsAuthTicket) {
                // A null ticket ends the flow with FAILED. Nothing else is started in that case.
                if ( smsAuthTicket == null ) {
                    finishRequest(InternalResult.FAILED);
                    return;
                }

                printSmsAuthTicket(smsAuthTicket);

                if ( sendSMSType.equals("oneself") ) {
                    sendSmsAuthTicketOneself(astCore, smsAuthTicket);
                } else {
                    sendSmsAuthTicketByUser(astCore, smsAuthTicket, parentActivity);
                }
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                finishRequest(result, new String[][]{
                        {"mdn", currentMDNMain},
                }, true);
            }
        });
    }

    /**
     * Launch errors are reported immediately: a missing messaging app gives SENDING_SMS_ERROR, and
     * any other runtime error gives FAILED. That includes the IllegalStateException thrown when no
     * build mode is known.
     */
    private void sendSmsAuthTicketByUser(final aSTCore astCore, final String smsAuthTicket, Activity parentActivity) {
        try {
            launchTextMessagingApp(smsAuthTicket);
        } catch (ActivityNotFoundException e) {
            finishRequest(NativeAPIRequestJsResultCode.SENDING_SMS_ERROR, null);
            return;
        } catch (RuntimeException e) {
            finishRequest(InternalResult.FAILED);
            return;
        }

        // The spy is created once and reused across attempts. initParams and cleanUp drop it.
        if ( mActivitySpy == null ) {
            mActivitySpy = new NativeAPIRequestActivitySpy(parentActivity);
        }

        // The ticket login starts only when LoginActivity resumes, that is, when the user comes
        // back from the messaging app. It then gets the shorter by-user timeout.
        mActivitySpy.start(new NativeAPIRequestActivitySpy.NativeAPIRequestActivitySpyCallback() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Class names are compared, so the resume of any other activity is ignored and the
                // spy keeps watching.
                if ( activity.getClass().getName().equals(LoginActivity.class.getName()) ) {
                    cancelActivitySpy();
                    userLoginBySMSFromAuthTicketResult(astCore,
                            smsAuthTicket,
                            SEND_SMS_AUTHENTICATION_BY_USER_TIMEOUT);
                }
            }
        });
    }

    /**
     * Opens the messaging app with an SMS to the number chosen for the current build mode. The
     * body is the ticket in square brackets followed by fixed instruction text.
     */
    private void launchTextMessagingApp(String smsAuthTicket) {
        Map<String, String> map = new HashMap<>();
        map.put("release",      "00012340");
        map.put("test_k1",      "00012341");
        map.put("test_k3",      "00012341");

        // Without a build mode, the number cannot be chosen. The exception thrown here is reported
        // as FAILED by sendSmsAuthTicketByUser.
        String buildMode = LoginManager.getBuildMode(mContext);
        if ( buildMode == null ) {
            throw new IllegalStateException();
        }

        String smsTo = map.get(buildMode);
        String message = "[" + smsAuthTicket + "]\n\nそのまま送信してください(無料)。送信後、バックキーを押下して終了してください";
        Uri uri = Uri.parse("smsto:" + smsTo);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", message);
        // FLAG_ACTIVITY_NEW_TASK is required because mContext may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing handler is turned into ActivityNotFoundException so that the caller reports
        // SENDING_SMS_ERROR instead of letting startActivity fail.
        if ( intent.resolveActivity(mContext.getPackageManager()) != null ) {
            mContext.startActivity(intent);
        } else {
            throw new ActivityNotFoundException();
        }
    }

    /**
     * Sends the ticket from the device and starts the ticket login with the 30-second timeout at
     * once, without waiting for the sent-status broadcast. That broadcast only matters on failure,
     * where the receiver aborts the flow.
     */
    private void sendSmsAuthTicketOneself(aSTCore astCore, final String smsAuthTicket) {
        LogUtil.d("#debug#", "NativeAPIRequestWorker.sendSmsAuthTicketOneself()  Sending SMS ...");

        // Unregisters any earlier receiver first, so that at most one sent-status receiver is
        // registered at a time.
        cancelSendSmsSendingCheck();

        final String currentMDNMain = mNativeAPIRequestInfo.getInfo("mdn");
        // The PendingIntent and the IntentFilter use the same package-scoped action, so the
        // receiver gets the sent status of this SMS. FLAG_IMMUTABLE is needed because recent
        // Android versions require a mutability flag on PendingIntents.
        String targetActionName = mContext.getPackageName() + "_SENT_SMS";
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, new Intent(targetActionName), PendingIntent.FLAG_IMMUTABLE);
        mSendSmsAuthTicketReceive = new SendSmsAuthTicketReceiver();
        mContext.registerReceiver(mSendSmsAuthTicketReceive, new IntentFilter(targetActionName));
        final aSTCoreResult result = astCore.sendSmsAuthTicket(smsAuthTicket, pendingIntent, null, new GenericCallback<Void>() {
            @Override
            public void onSuccess(Void output) {
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                finishRequest(result, new String[][]{
                        {"mdn", currentMDNMain},
                }, true);
            }
        });

        // A failed send start is reported with the MDN, and no login or timeout is started.
        if ( result.getCode() == 0 ) {
            userLoginBySMSFromAuthTicketResult(astCore,
                    smsAuthTicket,
                    SEND_SMS_AUTHENTICATION_ONESELF_TIMEOUT);
        } else {
            finishRequest(result, new String[][]{
                    {"mdn", currentMDNMain},
            }, true);
        }
    }

    /**
     * Called by SendSmsAuthTicketReceiver on any non-OK send status. It stops the receiver, the
     * polling and the timeout before reporting, so no late login result can follow this error.
     */
    private void abortSendSMSAuthentication() {
        LogUtil.e("#debug#", "NativeAPIRequestWorker  ### abort Send SMS Authentication. ###");
        cancelSendSmsSendingCheck();
        cancelUserLoginBySMSFromAuthTicketResult();
        finishRequest(NativeAPIRequestJsResultCode.SENDING_SMS_ERROR, null);
    }

    /**
     * Stops the spy but keeps the instance for reuse. initParams and cleanUp also set the field to
     * null.
     */
    synchronized private void cancelActivitySpy() {
        if ( mActivitySpy != null ) {
            mActivitySpy.stop();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * That is logged, and in that case the field is not set to null.
     */
    synchronized private void cancelSendSmsSendingCheck() {
        try {
            if ( mSendSmsAuthTicketReceive != null ) {
                mContext.unregisterReceiver(mSendSmsAuthTicketReceive);
                mSendSmsAuthTicketReceive = null;
            }
        } catch (IllegalArgumentException e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * After the core accepts the receive request, the time to wait for the SMS_RETRIEVED broadcast
     * before reporting SMS_RECEIVING_TIMEOUT_ERROR.
     */
    private static final long RECEIVE_SMS_AUTHENTICATION_WAIT_BROADCAST_RECEIVER_TIMEOUT  = 5000;

    private void doReceiveSMSAuthentication(aSTCore astCore, Map<String, String> params, String mdn) {
        LogUtil.d("#debug#", "NativeAPIRequestWorker.doReceiveSMSAuthentication()  Start Receive SMS Authentication.");

        // Clears any earlier receive timer and receiver so that only one receive flow is live.
        cancelReceiveSMSAuthentication();

        // The SMS Retriever path needs Google Play services. Without them the request ends with
        // SMS_RECEIVING_ERROR and no SMS is requested.
        if ( supportedPlayServices() ) {
            startSmsRetriever(astCore, params, mdn);
        } else {
            LogUtil.e("#debug#", "NativeAPIRequestWorker.doReceiveSMSAuthentication()  Unsupported Google Play Services.");
            finishRequest(NativeAPIRequestJsResultCode.SMS_RECEIVING_ERROR, null);
        }
    }

    /**
     * Asks the core to send the formatted SMS to mdn. formatPayload is Base64-encoded with the
     * URL-safe alphabet and without padding or line breaks, so the value contains no '+', '/', '='
     * or newline. The async outcome is forwarded with forced notification; the start result is
     * reported only on failure.
     */
    private void startReceiveSMSAuthentication(final aSTCore astCore, Map<String, String> params, String mdn) {
        final aSTCoreResult result = astCore.userLoginByReceiveSMS(
                getRequestParam(params, "smsFormat", false),
                mdn,
                Base64.encodeToString(getRequestParam(params, "formatPayload", false).getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),
                new astCoreCallback() {
                    @Override
                    public void onResult(final aSTCoreResult result, String output) {
                        finishRequest(result, new String[][]{
                                {"mdn", mNativeAPIRequestInfo.getInfo("mdn")},
                        }, true);
                    }
                });

        finishRequest(result, false);
    }

    /**
     * Starts the Play services SMS Retriever, then asks the core to send the SMS. When the
     * retriever cannot start, the flow falls back to recoveryForSmsRetriever.
     */
    private void startSmsRetriever(final aSTCore astCore, final Map<String, String> params, final String mdn) {
        LogUtil.d("#debug#", "NativeAPIRequestWorker.doReceiveSMSAuthentication()  Start Receive SMS Authentication by SMS Retriever API.");

        Task<Void> task = SmsRetriever.getClient(mContext).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The state object and receiver are created before the core call, because
                // userLoginByReceiveSMSForSMSRetrieverAPI throws NullPointerException when either
                // is missing.
                mReceiveSMSAuthentication = new ReceiveSMSAuthentication();

                mSmsRetrieverClientBroadcastReceiver = new SmsRetrieverClientBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
                // Registered with the SEND permission, so only a sender holding it, in practice
                // Play services, can deliver SMS_RETRIEVED to this receiver.
                mContext.registerReceiver(mSmsRetrieverClientBroadcastReceiver, intentFilter,
                        "com.google.android.gms.auth.api.phone.permission.SEND", null);

                try {
                    aSTCoreResult result = userLoginByReceiveSMSForSMSRetrieverAPI(astCore, params, mdn);
                    if ( result.getCode() != 0 ) {
                        abortReceiveSMSAuthentication(result);
                    }
                } catch (RuntimeException e) {
                    abortReceiveSMSAuthentication();
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LogUtil.e("#debug#", "NativeAPIRequestWorker.doReceiveSMSAuthentication()  failed to SMS Authentication by SMS Retriever API.");
                recoveryForSmsRetriever(astCore, params, mdn);
            }
        });
    }

    /**
     * Fallback when the retriever could not start: the SMS is still requested with the plain
     * payload, without the retriever prefix and app hash. A successful send is reported as
     * SMS_RECEIVING_TIMEOUT_ERROR with the stored MDN, since no broadcast will arrive. Failures
     * are forwarded as they are.
     */
    private void recoveryForSmsRetriever(final aSTCore astCore, Map<String, String> params, String mdn) {
        LogUtil.d("#debug#", "NativeAPIRequestWorker.recoveryForSmsRetriever()  Start Receive SMS Authentication.");

        final aSTCoreResult result = astCore.userLoginByReceiveSMS(
                getRequestParam(params, "smsFormat", false),
                mdn,
                Base64.encodeToString(getRequestParam(params, "formatPayload", false).getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),
                new astCoreCallback() {
                    @Override
                    public void onResult(final aSTCoreResult result, String output) {
                        if ( result.getCode() == 0 ) {
                            finishRequest(NativeAPIRequestJsResultCode.SMS_RECEIVING_TIMEOUT_ERROR, null, new String[][]{
                                    {"mdn", mNativeAPIRequestInfo.getInfo("mdn")},
                            });
                        } else {
                            finishRequest(result, new String[][]{
                                    {"mdn", mNativeAPIRequestInfo.getInfo("mdn")},
                            }, true);
                        }
                    }
                });

        finishRequest(result, false);
    }

    /**
     * 0 is ConnectionResult.SUCCESS, meaning usable Play services.
     */
    private boolean supportedPlayServices() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == 0;
    }

    /**
     * The state object is set to null first, so isAlreadyNotifyForUserLoginByReceiveSMS returns
     * true and a timeout task still queued does nothing. The timer and receiver are then removed
     * and FAILED is reported.
     */
    synchronized private void abortReceiveSMSAuthentication() {
        LogUtil.e("#debug#", "NativeAPIRequestWorker  ### abort ReceiveS SMS Authentication. ###");
        mReceiveSMSAuthentication = null;
        cancelReceiveSMSAuthentication();
        finishRequest(InternalResult.FAILED);
    }

    /**
     * Same teardown as the overload above, but reports the core result, with forced notification
     * through finishRequest(aSTCoreResult).
     */
    synchronized private void abortReceiveSMSAuthentication(aSTCoreResult result) {
        LogUtil.e("#debug#", "NativeAPIRequestWorker  ### abort ReceiveS SMS Authentication. ###");
        mReceiveSMSAuthentication = null;
        cancelReceiveSMSAuthentication();
        finishRequest(result);
    }

    synchronized private void cancelReceiveSMSTimer() {
        if ( mReceiveSMSAuthenticationTimer != null ) {
            mReceiveSMSAuthenticationTimer.cancel();
            mReceiveSMSAuthenticationTimer = null;
        }
    }

    /**
     * Stops the wait timer and unregisters the retriever receiver. mReceiveSMSAuthentication is
     * kept, so a ticket already captured is still there for requestMDNAuthCheck.
     */
    synchronized private void cancelReceiveSMSAuthentication() {
        cancelReceiveSMSTimer();

        try {
            if ( mSmsRetrieverClientBroadcastReceiver != null ) {
                mContext.unregisterReceiver(mSmsRetrieverClientBroadcastReceiver);
                mSmsRetrieverClientBroadcastReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Both the receiver and the state object must exist; startSmsRetriever creates them just
     * before calling this.
     */
    private aSTCoreResult userLoginByReceiveSMSForSMSRetrieverAPI(final aSTCore astCore, Map<String, String> params, String mdn) {
        if ( mSmsRetrieverClientBroadcastReceiver == null || mReceiveSMSAuthentication == null ) {
            throw new NullPointerException();
        }

        String formatPayload = getRequestParam(params, "formatPayload", false);
        // The SMS Retriever API delivers a message to an app only if it ends with that app's hash.
        // The first signature hash is placed on the line after the "<#> " payload. An empty
        // signature list throws here.
        String appHashKey = NativeAPIRequestHashCoedGenerator.getAppSignatures(mContext).get(0);
        String message = "<#> " + formatPayload + "\n" + appHashKey;
        return astCore.userLoginByReceiveSMS(
                getRequestParam(params, "smsFormat", false),
                mdn,
                Base64.encodeToString(message.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),
                new astCoreCallback() {
                    @Override
                    public void onResult(final aSTCoreResult result, String output) {
                        // After the core accepts the request, a 5-second timer is armed unless the
                        // SMS has already arrived. A core failure tears the flow down and is
                        // reported.
                        if ( result.getCode() == 0 ) {
                            if ( ! isAlreadyNotifyForUserLoginByReceiveSMS() ) {
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The Timer fires on its own thread, so the check and
                                        // teardown are posted to the main looper, where the
                                        // receiver also runs. The state is rechecked there because
                                        // the SMS may have arrived in the meantime.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.e("#debug#", "NativeAPIRequestWorker.userLoginByReceiveSMS()  ### timeout ###");
                                                if ( isAlreadyNotifyForUserLoginByReceiveSMS() ) {
                                                    return;
                                                }
                                                cancelReceiveSMSAuthentication();
                                                finishRequest(NativeAPIRequestJsResultCode.SMS_RECEIVING_TIMEOUT_ERROR, null);
                                                mReceiveSMSAuthentication = null;
                                            }
                                        });
                                    }
                                };
                                mReceiveSMSAuthenticationTimer = new Timer();
                                mReceiveSMSAuthenticationTimer.schedule(timerTask, RECEIVE_SMS_AUTHENTICATION_WAIT_BROADCAST_RECEIVER_TIMEOUT);
                            }
                        } else {
                            abortReceiveSMSAuthentication(result);
                        }
                    }
                });
    }

    /**
     * True unless a receive is still pending. Worked cases: no receiver gives true, no state
     * object gives true, state already notified gives true, and only receiver present with the
     * state not yet notified gives false.
     */
    private boolean isAlreadyNotifyForUserLoginByReceiveSMS() {
        boolean rc = true;
        if ( mSmsRetrieverClientBroadcastReceiver != null &&
                mReceiveSMSAuthentication != null &&
                ! mReceiveSMSAuthentication.isNotification() ) {
            rc = false;
        }
        return rc;
    }

    /**
     * Asks the core to log in with an SMS ticket and arms a timeout timer. The callback is kept in
     * a field so that retries from doSMSPolling reuse it.
     */
    private void userLoginBySMSFromAuthTicketResult(final aSTCore astCore, final String smsAuthTicket, final long timeout) {
        final String currentMDNMain = mNativeAPIRequestInfo.getInfo("mdn");

        // Clears any earlier polling, timeout and callback, so that only this attempt can report.
        initSendSMSAuthentication();
        mUserLoginBySMSFromAuthTicketCallback = new GenericCallback<Integer>() {
            @Override
            public void onSuccess(final Integer output) {
                // On success, the send receiver, polling and timeout are all stopped before
                // replying. The reply carries the MDN captured at entry and the contract type
                // label from the output code.
                LogUtil.d("#debug#", "NativeAPIRequestWorker.userLoginBySMSFromAuthTicketResult()  Finish SMS Authentication.");
                cancelSendSmsSendingCheck();
                cancelUserLoginBySMSFromAuthTicketResult();
                finishRequest(aSTCoreResult.OK, new String[][]{
                        {"mdn", currentMDNMain},
                        {"cntrctKbn", toStringForCntrctKbn(output)},
                }, true);
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                LogUtil.e("#debug#", "Result of userLoginBySMSFromAuthTicket() = " + result);
                // A null timeout timer means this attempt has timed out or been cancelled, so late
                // failures are dropped.
                if ( mUserLoginBySMSFromAuthTicketTimer == null ) {
                    return;
                }
                // Server error 3201 is treated as "not ready yet": it is recorded as the last core
                // result and the login is retried after the polling interval. Any other failure
                // ends the flow.
                if ( isServerResponseError(result, 3201) ) {
                    setLastASTCoreResult(result);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            doSMSPolling(astCore, smsAuthTicket);
                        }
                    });
                } else {
                    cancelSendSmsSendingCheck();
                    cancelUserLoginBySMSFromAuthTicketResult();
                    finishRequest(result, new String[][]{
                            {"mdn", currentMDNMain},
                    }, true);
                }
            }
        };

        // A failed start is reported at once, and the timeout is then never armed.
        aSTCoreResult result = astCore.userLoginBySMSFromAuthTicket(smsAuthTicket, mUserLoginBySMSFromAuthTicketCallback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, new String[][]{
                    {"mdn", currentMDNMain},
            }, true);
            return;
        }

        // On timeout, polling stops and the error code follows the network type: SendSMSAuth gives
        // SENDING_SMS_ERROR, ReceiveSMSAuth gives SMS_RECEIVING_ERROR, and anything else,
        // including null, gives UNKNOWN. For example, after requestMDNAuthCheck following
        // ReceiveSMSAuth, 30 seconds without a result gives SMS_RECEIVING_ERROR.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.e("#debug#", "NativeAPIRequestWorker.userLoginBySMSFromAuthTicketResult()  ### timeout ###");

                cancelUserLoginBySMSFromAuthTicketResult();

                NativeAPIRequestJsResultCode code = NativeAPIRequestJsResultCode.UNKNOWN;
                switch (mNetworkAuthenticationType != null ? mNetworkAuthenticationType : "") {
                    case "SendSMSAuth":
                        code = NativeAPIRequestJsResultCode.SENDING_SMS_ERROR;
                        break;

                    case "ReceiveSMSAuth":
                        code = NativeAPIRequestJsResultCode.SMS_RECEIVING_ERROR;
                        break;

                    default:
                        break;
                }
                finishRequest(code, null);
            }
        };
        mUserLoginBySMSFromAuthTicketTimer = new Timer();
        mUserLoginBySMSFromAuthTicketTimer.schedule(timerTask, timeout);
    }

    /**
     * Delay in milliseconds between ticket-login retries while the server answers 3201.
     */
    private static final long SEND_SMS_AUTHENTICATION_POLLING_INTERVAL_TIME = 500;

    // Retries the SMS ticket login once the polling interval has passed.
    private void doSMSPolling(final aSTCore astCore, final String smsAuthTicket) {
        // Each retry passes through the 3201 check in the stored callback, so polling continues
        // until success, another error or the timeout.
        LogUtil.d("#debug#", "Start SMS polling.");

        // Cancels any earlier poll timer, so that at most one retry is pending.
        cancelSMSPolling();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. A failed start of the retry is reported with the
                // stored MDN.
                aSTCoreResult result = astCore.userLoginBySMSFromAuthTicket(smsAuthTicket, mUserLoginBySMSFromAuthTicketCallback);
                if ( result.getCode() != 0 ) {
                    finishRequest(result, new String[][]{
                            {"mdn", mNativeAPIRequestInfo.getInfo("mdn")},
                    }, true);
                }
            }
        };
        mSMSPollingTimer = new Timer();
        mSMSPollingTimer.schedule(timerTask, SEND_SMS_AUTHENTICATION_POLLING_INTERVAL_TIME);
    }

    /**
     * Setting the timeout timer to null is what makes later onFailure calls in the ticket-login
     * callback return early.
     */
    synchronized private void cancelUserLoginBySMSFromAuthTicketResult() {
        cancelSMSPolling();
        if ( mUserLoginBySMSFromAuthTicketTimer != null ) {
            mUserLoginBySMSFromAuthTicketTimer.cancel();
            mUserLoginBySMSFromAuthTicketTimer =  null;
        }
    }

    synchronized private void cancelSMSPolling() {
        if ( mSMSPollingTimer != null ) {
            mSMSPollingTimer.cancel();
            mSMSPollingTimer = null;
        }
    }

    /**
     * Asks the core for ID authentication and turns the outcome into a next step. Code 0 refreshes
     * attributes for a password change. Code 14 with setIDIfPasswordIsSet set does the same.
     * Server error 3316 fetches the user's MDN for a new registration. Everything else is
     * forwarded as it is.
     */
    private void requestIDAuth(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("requestIDAuth", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // The flag is read undecoded, so only the exact string "true" enables it. A missing key
        // yields "" and false.
        final boolean setIDIfPasswordIsSet = getRequestParam(params, "setIDIfPasswordIsSet", false).equals("true");
        result = astCore.auIDAuth(new astCoreCallback() {
            @Override
            public void onResult(final aSTCoreResult result, String output) {
                LogUtil.e("#debug#", "NativeAPIRequestWorker.updateNativeAPIRequestInfo() auIDAuth.onResult()  @-- result = " + LoginManager.getResult(result));

                aSTCoreResult nextResult;
                // In this branch the reply keeps the original code 14, with auIDAlias taken from
                // the refreshed stored MDN. settingType is set only after a successful refresh.
                if ( result.getCode() == 14 && setIDIfPasswordIsSet ) {
                    nextResult = updateNativeAPIRequestInfo(astCore, true, new aSTCoreRequestCallback() {
                        @Override
                        public void onComplete(aSTCoreResult updateResult) {
                            if ( updateResult.getCode() == 0 ) {
                                setInfo("settingType", "changePassword");
                                finishRequest(result, new String[][]{
                                        {"auIDAlias", mNativeAPIRequestInfo.getInfo("mdn")},
                                }, true);
                            } else if (NativeAPIRequestResultHelper.isAstCoreFatalError(updateResult)) {
                                finishRequest(updateResult, true);
                            } else {
                                finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                            }
                        }
                    });
                } else if ( result.getCode() == 0 ) {
                    // settingType is set before the refresh here, unlike the code-14 branch, so it
                    // stays even if the refresh fails.
                    setInfo("settingType", "changePassword");
                    nextResult = updateNativeAPIRequestInfo(astCore, true, new aSTCoreRequestCallback() {
                        @Override
                        public void onComplete(aSTCoreResult result) {
                            if ( result.getCode() == 0 ) {
                                finishRequest(result, new String[][]{
                                        {"auIDAlias", mNativeAPIRequestInfo.getInfo("mdn")},
                                }, true);
                            } else if (NativeAPIRequestResultHelper.isAstCoreFatalError(result)) {
                                finishRequest(result, true);
                            } else {
                                finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                            }
                        }
                    });
                } else {
                    // Only server error 3316 leads to registration. Every other failure ends the
                    // request as it is.
                    if ( ! isServerResponseError(result, 3316) ) {
                        finishRequest(result, true);
                        return;
                    }
                    nextResult = astCore.getUserMDN(new astCoreCallback() {
                        @Override
                        public void onResult(aSTCoreResult result, String newMDN) {
                            LogUtil.e("#debug#", "NativeAPIRequestWorker.updateNativeAPIRequestInfo() getUserMDN.onResult()  @-- result = " + LoginManager.getResult(result));

                            if ( result.getCode() == 0 ) {
                                if ( newMDN == null ) {
                                    finishRequest(InternalResult.FAILED);
                                    return;
                                }

                                // The MDN becomes the alias that requestIDRegist registers. id is
                                // cleared and settingType marks a registration; a null MDN ends
                                // the request with FAILED.
                                mRegistrationAlias = newMDN;
                                setInfo("mdn", mRegistrationAlias);
                                setInfo("settingType", "registerID");
                                setInfo("id", "");
                                finishRequest(NativeAPIRequestJsResultCode.REQUEST_AU_ID_REGISTRATION, null, new String[][]{
                                        {"auIDAlias", mNativeAPIRequestInfo.getInfo("mdn")},
                                });
                            } else if (NativeAPIRequestResultHelper.isAstCoreFatalError(result)) {
                                finishRequest(result, true);
                            } else {
                                finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                            }
                        }
                    });
                }
                // nextResult is only the start result of the follow-up call. A synchronous failure
                // there is reported here, since its callback will not run.
                if ( nextResult.getCode() != 0 ) {
                    finishRequest(nextResult, true);
                }
            }
        });
        // Sends nothing when auIDAuth started, because the reply comes from its callback. It
        // reports only a start failure.
        finishRequest(result, false);
    }

    private void requestIDRegist(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("requestIDRegist", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // Needs the alias stored by requestIDAuth's 3316 path. Without it the request ends with
        // FAILED.
        if ( mRegistrationAlias == null ) {
            finishRequest(InternalResult.FAILED);
            return;
        }

        String password = getRequestParam(params, "pw", true);
        result = astCore.registerAuID(mRegistrationAlias, password, new GenericCallback<Void>() {
            @Override
            public void onSuccess(Void output) {
                // The request operation is cleared on both success and failure, so a registration
                // always ends the current operation.
                clearRequestOperation();
                finishRequest(aSTCoreResult.OK);
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                clearRequestOperation();
                finishRequest(result);
            }
        });
        finishRequest(result, false);
    }


    private void auIDLogin(final aSTCore astCore, Map<String, String> params, RequestParamAuIDLogin loginRequestParam,
                           final NativeAPIRequestCallback callback) {
        final aSTCoreResult result = startRequest("auIDLogin", astCore, params, loginRequestParam, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // The decoded password is kept, because fallbackAuIDLogin retries with it and
        // loadURLForExternal returns it in its response.
        mLoginPassword = getRequestParam(params, "pw", true);
        String id = getRequestParam(params, "id", true);
        String captchaAnswer = getRequestParam(params, "captchaPW", true);
        doManualLogin(astCore, id, mLoginPassword, captchaAnswer, loginRequestParam.webViewFoClient, loginRequestParam.webViewFoASTCore);
    }

    private void fallbackAuIDLogin(final aSTCore astCore, Map<String, String> params, RequestParamAuIDLogin loginRequestParam,
                                   final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("fallbackAuIDLogin", astCore, params, loginRequestParam, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // Retries the manual login for a new id with the password saved by auIDLogin and an empty
        // captcha answer. If no password was saved, doManualLogin ends with FAILED.
        String id = getRequestParam(params, "id", true);
        clearRequestOperation();
        doManualLogin(astCore, id, mLoginPassword, "", loginRequestParam.webViewFoClient, loginRequestParam.webViewFoASTCore);
    }

    /**
     * Runs the two-step ID login, or the captcha variant after a lock. A result URL continues into
     * setWebView. A captcha demand ends the request with AU_ID_AUTHENTICATION_LOCKED and switches
     * the state to CAPTCHA for the next call.
     */
    private void doManualLogin(final aSTCore astCore,
                               String id, String password,
                               String captchaAnswer,
                               final WebView forClient,
                               final WebView forASTCore) {
        LogUtil.d("#debug#", "NativeAPIRequestWorker.doManualLogin()  @-- id              = " + id);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.doManualLogin()  @-- password        = " + (password != null ? "********" : null));
        LogUtil.d("#debug#", "NativeAPIRequestWorker.doManualLogin()  @-- captchaPassword = " + captchaAnswer);
        // All three inputs must be non-null. The callers' decoded params yield "" rather than null
        // for missing keys, so null comes mainly from a missing saved password.
        if ( id == null || password == null || captchaAnswer == null ) {
            finishRequest(InternalResult.FAILED);
            return;
        }

        auID2stepLoginCallback callback = new auID2stepLoginCallback() {
            @Override
            public void    onSuccess(URL    url) {
                LogUtil.d("#debug#", "NativeAPIRequestWorker.doManualLogin() auIDLogin.onSuccess()  @-- url = " + url);
                // A URL means the login continues in the web views. Without one the login is
                // complete and SUCCESS is reported directly.
                if ( url != null ) {
                    setWebView(astCore, forClient, forASTCore, url);
                } else {
                    finishRequest(NativeAPIRequestJsResultCode.SUCCESS, null);
                }
                // Prepares email-auth state for the logged-in id as an update with the ID token.
                // setWowIDAttribute later reads its use and token types.
                mEmailAuthentication = new EmailAuthentication(id, EmailAuthenticationUseType.UPDATE,EmailAuthenticationTokenType.AU_ID);
            }

            @Override
            public void    onNeedCaptcha(String id, String captchaURL, String width, String height) {
                LogUtil.e("#debug#", "NativeAPIRequestWorker.doManualLogin() auIDLogin.onNeedCaptcha()  @-- captchaUrl = " + captchaURL);
                if ( id == null || captchaURL == null ) {
                    finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                    return;
                }

                // The captcha ID is saved for the next call, which sends it together with the
                // user's answer. The captcha URL is both stored and returned.
                mCaptchaID = id;
                setInfo("captchaURL", captchaURL);
                finishRequest(NativeAPIRequestJsResultCode.AU_ID_AUTHENTICATION_LOCKED, null, new String[][]{
                        {"captchaURL", captchaURL},
                });
                mAuIDLoginState = AuIDLoginState.CAPTCHA;
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                LogUtil.e("#debug#", "NativeAPIRequestWorker.doManualLogin() auIDLogin.onFailure()  @-- result = " + result);
                // Fatal errors also clear the current request operation. Other failures keep it,
                // so the operation can be retried.
                if (NativeAPIRequestResultHelper.isAstCoreFatalError(result)) {
                    clearRequestOperation();
                }
                finishRequest(result, true);
            }
        };

        aSTCoreResult result;
        // In TWO_STEP_LOGIN a plain login is sent. In CAPTCHA the saved captcha ID and the answer
        // are sent, and the state returns to TWO_STEP_LOGIN either way, so a new lock must be set
        // again by onNeedCaptcha.
        if ( mAuIDLoginState.equals(AuIDLoginState.TWO_STEP_LOGIN) ) {
            final int timeout = 0;
            result = astCore.auIDLogin(id, password, timeout, callback);
        } else {
            // CAPTCHA state without a saved ID cannot proceed: the request ends with FAILED and
            // the state is reset.
            if ( mCaptchaID == null ) {
                finishRequest(InternalResult.FAILED);
                mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
                return;
            }
            final int timeout = 0;
            result = astCore.auIDLogin(id, password, mCaptchaID, captchaAnswer, timeout, callback);
            mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
        }
        setAuthTypeForGoogleAnalytics("ManualAuth");

        // Reports only a failed start. The callback above sends the real outcome.
        finishRequest(result, false);
    }

    /**
     * WebView methods must run on the main thread, so the core's setWebView is posted there when
     * called from another thread, for example from a core callback.
     */
    private void setWebView(final aSTCore astCore, final WebView forClient,
                            final WebView forASTCore, final URL url) {
        if ( Looper.getMainLooper() != Looper.myLooper() ) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    finishRequest(doSetWebView(astCore, forClient, forASTCore, url), false);
                }
            });
        } else {
            final aSTCoreResult result = doSetWebView(astCore, forClient, forASTCore, url);
            finishRequest(result, false);
        }
    }

    /**
     * Hands both web views and the login URL to the core. When the web login succeeds, attributes
     * are refreshed from the server. The request operation is cleared after every refresh outcome,
     * and a refresh that succeeds during LINK_ID_TO_CONTRACT reports LINK_ID_TO_CONTRACT instead
     * of the plain result.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private aSTCoreResult doSetWebView(final aSTCore astCore,
                                       final WebView forClient,
                                       final WebView forASTCore,
                                       final URL url) {
        return astCore.setWebView(forClient, forASTCore, url, new astWebViewCallback() {
            @Override
            public void onResult(final aSTCoreResult result, String json) {
                if ( result.getCode() == 0 ) {
                    aSTCoreResult getIDAttributeResult = updateNativeAPIRequestInfo(astCore, true,
                            new aSTCoreRequestCallback() {
                                @Override
                                public void onComplete(aSTCoreResult result) {
                                    // A successful refresh and a fatal error are passed on as they
                                    // are; any other refresh failure becomes UNKNOWN_ERROR.
                                    if ( result.getCode() == 0 ||
                                            NativeAPIRequestResultHelper.isAstCoreFatalError(result) ) {
                                        if ( result.getCode() == 0 &&
                                                mRequestOperation.equals(RequestOperation.LINK_ID_TO_CONTRACT) ) {
                                            finishRequest(NativeAPIRequestJsResultCode.LINK_ID_TO_CONTRACT, "");
                                            clearRequestOperation();
                                            return;
                                        }
                                        finishRequest(result, true);
                                    } else {
                                        finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                                    }
                                    clearRequestOperation();
                                }
                            });
                    if ( getIDAttributeResult.getCode() != 0 ) {
                        finishRequest(getIDAttributeResult, true);
                    }
                } else {
                    finishRequest(result, true);
                }
            }

            @Override
            public void onOpenURL(String url) {
                // The page asked to open a URL outside the web view. An empty or null URL, or a
                // failure to start a viewer, reports FAILED; otherwise nothing is reported.
                if ( url == null || url.isEmpty() ) {
                    finishRequest(InternalResult.FAILED);
                    return;
                }

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch(RuntimeException e) {
                    finishRequest(InternalResult.FAILED);
                }
            }
        });
    }

    /**
     * Reads the ID attributes and returns them as extras. The server is forced only when no ID is
     * set (states 0, 1, 4 and 5). Extras are built even when the read fails, from whatever the
     * attribute object holds.
     */
    private void getIDAttribute(final aSTCore astCore, Map<String, String> params,
                                final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("getIDAttribute", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        aSTLoginInfo loginInfo = new aSTLoginInfo();
        result = astCore.getLoginState(LoginManager.getInstance().getParentCandidates(mContext), loginInfo);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        final boolean forceSeverAccess;
        try {
            forceSeverAccess = ! isIDSetting(loginInfo);
        } catch (IllegalStateException e) {
            finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
            return;
        }

        // A final copy, so that the callback can pass the login state to
        // setNativeAPIRequestInfoForActiveIdInfo.
        final aSTLoginInfo finalLoginInfo = loginInfo;
        final aSTCore.auIDAttributeInfo authAttributeInfo = new aSTCore.auIDAttributeInfo();
        result = astCore.getIDAttribute(authAttributeInfo, forceSeverAccess, new astCoreCallback() {
            @Override
            public void onResult(final aSTCoreResult result, String output) {
                if ( result.getCode() == 0 ) {
                    setInfo("id",       authAttributeInfo.auid);
                    setInfo("mdn",      authAttributeInfo.mdnMain);
                    setInfo("birthday", authAttributeInfo.birthdate);
                    setInfo("nickname", authAttributeInfo.nickname);
                    setInfo("mdnMain",  authAttributeInfo.mdnMain);
                    setInfo("mdnNormal",authAttributeInfo.mdnNormal);
                    setInfo("ezmailaddr", authAttributeInfo.ezmailaddr);
                    setInfo("emailaddr", authAttributeInfo.emailaddr);
                    setInfo("cntrctKbn", toStringForCntrctKbn(authAttributeInfo.cntrctKbn));
                    setInfo("loginableaddr", authAttributeInfo.loginableaddr);
                    try {
                        setNativeAPIRequestInfoForActiveIdInfo(finalLoginInfo, authAttributeInfo);
                    } catch (IllegalStateException e) {
                        finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                        return;
                    }
                }

                Map<String, Object> extens = new HashMap<String, Object>();
                extens.put("auIDAlias",   authAttributeInfo.auid);
                extens.put("birthday",    authAttributeInfo.birthdate);
                extens.put("nickname",    authAttributeInfo.nickname);
                extens.put("mdnMain",     authAttributeInfo.mdnMain);
                extens.put("mdnNormal",   authAttributeInfo.mdnNormal);
                extens.put("emailaddr",   authAttributeInfo.emailaddr);
                extens.put("ezmailaddr",  authAttributeInfo.ezmailaddr);

                // This overload always notifies and passes the extras map without JSON conversion.
                // A failed read still replies, with the failure code.
                finishRequest(result, extens);
            }
        });
        finishRequest(result, false);
    }

    /**
     * Changes only the password. The secret answer, secret question and birthday are explicitly
     * set to null or 0.
     */
    private void setIDAttribute(final aSTCore astCore, Map<String, String> params,
                                final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("setIDAttribute", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // Decoded with a null default, so a missing password is passed to the core as null.
        final String newPassword = getRequestParam(params, "password", true, null);
        final aSTCore.auIDSecretInfo secretInfo = new aSTCore.auIDSecretInfo();
        secretInfo.setPassWord(newPassword);
        secretInfo.setSecretAnswer(null, 0);
        secretInfo.setSecretQuestion(null);
        secretInfo.setBirthday(null);
        result = astCore.setIDAttribute(secretInfo, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult result, String output) {
                finishRequest(result, true);
            }
        });
        finishRequest(result, false);
    }

    /**
     * Checks the security PIN with the core. The PIN is kept in mPin because sendSMS needs it for
     * remote login.
     */
    private void checkSecurityPassword(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("checkSecurityPassword", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        mPin = getRequestParam(params, "securityPW", true);
        // Decoded params give "" for a missing key, so this catches only a decode that returned
        // null.
        if ( mPin == null ) {
            finishRequest(InternalResult.FAILED);
            return;
        }

        result = astCore.checkSecurityPasswordByNetwork(mPin, new GenericCallback<Void>() {
            @Override
            public void onSuccess(Void output) {
                finishRequest(aSTCoreResult.OK);
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                finishRequest(result);
            }
        });
        finishRequest(result, false);
    }

    /**
     * Validates only and answers SUCCESS straight to the callback with the original params. No
     * pending request is recorded and the core is not touched.
     */
    private void applicationContinue(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("applicationContinue", params, null);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Confirms the login and refreshes stored attributes from the non-forced read. Email-auth
     * state is dropped and the authentication type is sent to analytics first. Failures at any
     * step use the forced finishRequest overload, so they always reply.
     */
    private void saveAuID(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("saveAuID", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result);
            return;
        }

        mEmailAuthentication = null;

        // Analytics runs only after setGaTrackerID has supplied a tracker ID.
        if ( mGaTrackerID != null ) {
            GAManager.getInstance().sendAuIdSettingType(mGaTrackerID, mLoginRequest, mAuthenticationType);
        }

        result = astCore.LoginConfirm(true);
        if ( result.getCode() == 0 ) {
            result = updateNativeAPIRequestInfo(astCore, false, new aSTCoreRequestCallback() {
                @Override
                public void onComplete(aSTCoreResult result) {
                    if ( result.getCode() == 0 ) {
                        finishRequest(result, true);
                    } else if (NativeAPIRequestResultHelper.isAstCoreFatalError(result)) {
                        finishRequest(result, true);
                    } else {
                        finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                    }
                }
            });
            if ( result.getCode() != 0 ) {
                finishRequest(result);
            }
        } else {
            finishRequest(result);
        }
    }

    /**
     * Resets the workspace and store, then refreshes attributes. If no ID is set, SUCCESS is
     * replied right away without reading attributes.
     */
    private void refresh(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("refresh", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // Runs before the login-state read, so even a failed refresh leaves the workspace cleared.
        initParams();

        aSTLoginInfo loginInfo = new aSTLoginInfo();
        result = astCore.getLoginState(LoginManager.getInstance().getParentCandidates(mContext), loginInfo);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        final boolean forceSeverAccess;
        try {
            forceSeverAccess = ! isIDSetting(loginInfo);
        } catch (IllegalStateException e) {
            finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
            return;
        }

        if ( forceSeverAccess ) {
            finishRequest(InternalResult.SUCCESS);
        } else {
            result = updateNativeAPIRequestInfo(astCore, false, new aSTCoreRequestCallback() {
                @Override
                public void onComplete(aSTCoreResult result) {
                    printMember();
                    if ( result.getCode() == 0 ) {
                        finishRequest(result, true);
                    } else if (NativeAPIRequestResultHelper.isAstCoreFatalError(result)) {
                        finishRequest(result, true);
                    } else {
                        finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                    }
                }
            });
            finishRequest(result, false);
        }
    }

    /**
     * Validates only and answers SUCCESS straight to the callback with the original params.
     */
    private void cancel(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("cancel", params, null);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Every outcome is reported, since both branches force notification.
     */
    private void clearID(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("clearID", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
        } else {
            result = doClearID(astCore);
            finishRequest(result, true);
        }
    }

    /**
     * Logs out the ID for the parent package. On success the workspace is reset, the parent is
     * re-registered in receive-scheme mode, and mLogout is set so that the next initASTCore runs
     * initAsParent again.
     */
    private aSTCoreResult doClearID(aSTCore astCore) {
        List<String> packageNameList = Collections.singletonList(LoginManager.getInstance().getParentPackageName(mContext));
        aSTCoreResult result = astCore.auIDLogout(packageNameList);
        if ( result.getCode() == 0 ) {
            initParams();

            if ( LoginManager.getInstance().isReceiveScheme() ) {
                astCore.setParents(LoginManager.getInstance().getParentPackageName(mContext));
            }

            mLogout = true;
        }

        return result;
    }

    /**
     * Validates only and answers SUCCESS straight to the callback with the original params.
     */
    private void openURL(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("openURL", params, null);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Opens the decoded URL in a browser after a token-based re-login. An empty or missing URL
     * falls back to the email registration page for the current build mode, and
     * OPEN_URL_WITH_LOGIN_ERROR is reported when there is none.
     */
    private void openURLWithLogin(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("openURLWithLogin", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        String URL = getRequestParam(params, "URL", true);
        if (URL.equals("")) {
            URL = getEmailRegistrationURL();
            if ( URL == null ) {
                finishRequest(NativeAPIRequestJsResultCode.OPEN_URL_WITH_LOGIN_ERROR, "");
                return;
            }
        }
        result = doOpenURLWithLogin(astCore, URL);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.openURLWithLogin() doOpenURLWithLogin() = " + result);
        finishRequest(result, false);
    }

    /**
     * Returns the page for the current build mode, or null when the mode is missing or not in the
     * map.
     */
    private String getEmailRegistrationURL() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("release",  "https://id.account.example/id/userinfo/mcontact.html?state=confirm");
        map.put("test_k1",  "https://test.id.account.example/id/userinfo/mcontact.html?state=confirm");
        map.put("test_k3",  "https://test.id.account.example/id/userinfo/mcontact.html?state=confirm");

        String buildMode = LoginManager.getBuildMode(mContext);
        if ( buildMode != null ) {
            return map.get(buildMode);
        }
        return null;
    }

    /**
     * Obtains a re-login URL and opens it with the target appended. Worked example: reauth URL R
     * and target "a b" give R followed by EASY_LOGIn_URL_QUERY and "a+b", since URLEncoder encodes
     * a space as '+'.
     */
    private aSTCoreResult doOpenURLWithLogin(final aSTCore astCore, final String URL) {
        return
        getEasyLoginURL(astCore, new authTokenCallback() {

            @Override
            public void onSuccess(aSTCoreResult result, String reauthUrl, String input, boolean useCachedTokenCallback) {
                if ( result.getCode() != 0 ) {
                    finishRequest(result);
                    return;
                }

                reauthUrl += EASY_LOGIn_URL_QUERY;
                try {
                    reauthUrl += URLEncoder.encode(URL, "UTF-8");
                    Uri uri = Uri.parse(reauthUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    // SUCCESS is reported after startActivity returns. A missing browser throws
                    // ActivityNotFoundException, caught below as FAILED.
                    finishRequest(result);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.printStackTrace(e);
                    finishRequest(aSTCoreResult.UNKNOWN_ERROR);
                } catch (RuntimeException e) {
                    LogUtil.printStackTrace(e);
                    finishRequest(InternalResult.FAILED);
                }
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                // NOTE: Server response error 3061 is passed on as it is;
                // any other failure is reported as OPEN_URL_WITH_LOGIN_ERROR.
                if ( isServerResponseError(result, 3061) ) {
                    finishRequest(result);
                } else {
                    finishRequest(result, NativeAPIRequestJsResultCode.OPEN_URL_WITH_LOGIN_ERROR, "");
                }
            }

            @Override
            public void onFailure(aSTCoreResult result, URL url) {
                // NOTE: Reference to above.
                if ( isServerResponseError(result, 3061) ) {
                    finishRequest(result);
                } else {
                    finishRequest(result, NativeAPIRequestJsResultCode.OPEN_URL_WITH_LOGIN_ERROR, "");
                }
            }
        });
    }

    /**
     * Validates, runs initASTCore and always replies with that result; there is no further core
     * call.
     */
    private void setIDLoginState(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("setIDLoginState", astCore, params, null, callback);
        finishRequest(result, true);
    }

    /**
     * Replies with a raw URL string instead of JSON: errorURL when successURL is empty, otherwise
     * successURL. FAILED is sent only if decoding produced null.
     */
    private void requestResolveURL(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("requestResolveURL", params, null, callback);
        String successURL = getRequestParam(params, "successURL", true);
        String errorURL = getRequestParam(params, "errorURL", true);

        if ( successURL == null || errorURL == null ) {
            finishRequest(InternalResult.FAILED);
        } else if ( successURL.isEmpty() ) {
            finishRequest(errorURL);
        } else {
            finishRequest(successURL);
        }
    }

    /**
     * Forwards the raw params to analytics with the tracker ID carried in the request parameter,
     * then answers SUCCESS directly.
     */
    private void sendGAEvent(Map<String, String> params,
                             RequestParamSendGAEvent loginRequestParam,
                             final NativeAPIRequestCallback callback) {
        startRequest("sendGAEvent", params, loginRequestParam);
        GAManager.getInstance().sendWebOperationEvent(loginRequestParam.gaTrackerID, params);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Copies every parameter except api and callback into the info store. A pending request is
     * recorded, but the reply goes straight to the callback.
     */
    private void setQuery(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("setQuery", params, null, callback);
        for ( String key : params.keySet() ) {
            switch ( key ) {
                case "api":
                case "callback":
                    break;
                default:
                    // addInfo is used rather than setInfo. The error keys code, message and
                    // referer can arrive this way and are removed on the next successful core
                    // result.
                    addInfo(key, params.get(key));
                    break;
            }
        }

        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    private void requestRemoteLogin(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("requestRemoteLogin", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // Both values are URL-decoded. mdn is stored only after the core returns a URL, so a
        // failed start leaves the stored MDN unchanged.
        String userAgent = getRequestParam(params, "userAgent", true);
        final String mdn = getRequestParam(params, "mdn", true);
        if ( mdn == null ) {
            finishRequest(InternalResult.FAILED);
            return;
        }

        result = astCore.remoteLoginStart(userAgent, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult result, String output) {
                // Success is judged by the presence of the output URL, which is stored under
                // "URL". A null output gives FAILED, whatever the result code.
                if ( output != null ) {
                    setInfo("URL", output);
                    setInfo("mdn", mdn);
                    finishRequest(result, true);
                } else {
                    finishRequest(InternalResult.FAILED);
                }
            }
        });
        finishRequest(result, false);
    }

    private void requestRemoteLoginCheck(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("requestRemoteLoginCheck", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        result = astCore.remoteLoginCheck(new astCoreCallback() {
            @Override
            public void onResult(final aSTCoreResult result, String output) {
                // After a successful remote login, attributes are refreshed from the server. Fatal
                // refresh errors are passed on and others become UNKNOWN_ERROR.
                if ( result.getCode() == 0 ) {
                    aSTCoreResult getIDAttributeResult = updateNativeAPIRequestInfo(astCore, true,
                            new aSTCoreRequestCallback() {
                                @Override
                                public void onComplete(aSTCoreResult result) {
                                    if ( result.getCode() == 0 ||
                                            NativeAPIRequestResultHelper.isAstCoreFatalError(result) ) {
                                        finishRequest(result, true);
                                    } else {
                                        finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                                    }
                                }
                            });
                    if ( getIDAttributeResult.getCode() != 0 ) {
                        finishRequest(getIDAttributeResult, true);
                    }
                } else {
                    finishRequest(result, true);
                }
            }
        });
        finishRequest(result, false);
    }

    /**
     * Validates only and answers SUCCESS straight to the callback with the original params.
     */
    private void getSecretQuestions(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("getSecretQuestions", params, null);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Logs in with the received SMS ticket under the 30-second timeout. A ticket captured by the
     * SMS Retriever takes precedence over the page's parameter and is used only once, because the
     * state object is dropped.
     */
    private void requestMDNAuthCheck(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("requestMDNAuthCheck", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        String smsAuthTicket = getRequestParam(params, "receivedSMSTicket", true);
        if ( mReceiveSMSAuthentication != null && mReceiveSMSAuthentication.hasSmsAuthTicket() ) {
            smsAuthTicket = mReceiveSMSAuthentication.getSmsAuthTicket();
            mReceiveSMSAuthentication = null;
        }

        userLoginBySMSFromAuthTicketResult(astCore, smsAuthTicket, RECEIVE_SMS_AUTHENTICATION_TIMEOUT);
    }

    /**
     * Remote login by SMS. It needs the PIN that checkSecurityPassword stored, and a missing or
     * empty PIN gives FAILED without a core call.
     */
    private void sendSMS(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("sendSMS", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        String mdn = getRequestParam(params, "mdn", true);
        if ( mdn == null || mPin == null || mPin.isEmpty() ) {
            finishRequest(InternalResult.FAILED);
            return;
        }

        result = astCore.remoteLoginBySMS(mdn, mPin, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult result, String output) {
                finishRequest(result, true);
            }
        });
        finishRequest(result, false);
    }

    /**
     * Runs a synchronous core check and replies straight to the callback. The overload used here
     * validates and initialises the core but does not record a pending request.
     */
    private void requestRemoteLoginManualCheck(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("requestRemoteLoginManualCheck", astCore, params);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        result = astCore.remoteLoginManualCheck();
        finishRequest(result, params, callback);
    }

    /**
     * Synchronous cancel whose result goes straight to the callback, in the same way as
     * requestRemoteLoginManualCheck.
     */
    private void requestRemoteLoginCancel(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("requestRemoteLoginCancel", astCore, params);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        result = astCore.remoteLoginCancel();
        finishRequest(result, params, callback);
    }

    /**
     * The decoded email is kept in mCustomerEmail and in the store. confirmCodeAndChangeAliasId
     * later writes it as the new id.
     */
    private void customerEmailSendReserve(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("customerEmailSendReserve", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        mCustomerEmail = getRequestParam(params, "customerEmail", true);
        if ( mCustomerEmail == null ) {
            finishRequest(InternalResult.FAILED);
            return;
        }
        setInfo("customerEmail", mCustomerEmail);

        result = astCore.customerEmailSendReserve(mCustomerEmail, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult result, String output) {
                finishRequest(result, true);
            }
        });
        finishRequest(result, false);
    }

    /**
     * The code is stored undecoded and "" when absent. confirmCodeAndChangeAliasId rejects an
     * empty one.
     */
    private void saveConfirmCode(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("saveConfirmCode", params, null);
        mConfirmCode = params.containsKey("confirmCode") ? params.get("confirmCode") : "";
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    private void confirmCodeAndChangeAliasId(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("confirmCodeAndChangeAliasId", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // Needs a code saved by saveConfirmCode. Null or empty ends the request with FAILED.
        if ( mConfirmCode == null || mConfirmCode.equals("") ) {
            finishRequest(InternalResult.FAILED);
            return;
        }

        result = astCore.customerEmailDeliveryConfirmAndChangeAliasId(mConfirmCode, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult result, String output) {
                if ( result.getCode() == 0 ) {
                    aSTCoreResult getIDAttributeResult = updateNativeAPIRequestInfo(astCore, true,
                            new aSTCoreRequestCallback() {
                                @Override
                                public void onComplete(aSTCoreResult result) {
                                    if ( result.getCode() == 0 ||
                                            NativeAPIRequestResultHelper.isAstCoreFatalError(result) ) {
                                        // On a successful refresh, id is overwritten with the
                                        // email saved by customerEmailSendReserve. During
                                        // LINK_ID_TO_CONTRACT the reply becomes
                                        // LINK_ID_TO_CONTRACT, and the operation is cleared on
                                        // every outcome.
                                        if ( result.getCode() == 0 ) {
                                            setInfo("id", mCustomerEmail);

                                            if ( mRequestOperation.equals(RequestOperation.LINK_ID_TO_CONTRACT) ) {
                                                finishRequest(NativeAPIRequestJsResultCode.LINK_ID_TO_CONTRACT, "");
                                                clearRequestOperation();
                                                return;
                                            }
                                        }
                                        finishRequest(result, true);
                                    } else {
                                        finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                                    }
                                    clearRequestOperation();
                                }
                            });
                    if ( getIDAttributeResult.getCode() != 0 ) {
                        finishRequest(getIDAttributeResult, true);
                    }
                } else {
                    finishRequest(result, true);
                }
            }
        });
        finishRequest(result, false);
    }

    /**
     * Loads the barcode image and caches its Base64 data and size for displayBarcode. A failure is
     * recorded as the last core result but replied to the page as LOAD_BARCODE_ERROR.
     */
    private void loadBarcode(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("loadBarcode", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        result = astCore.getBarcodeImg(new BarcodeCallback() {
            @Override
            public void onSuccess(aSTCoreResult result, int width, int height, String base64) {
                mBarcodeImageBase64 = base64;
                mImageWidth = width;
                mImageHeight = height;
                finishRequest(result, true);
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                setLastASTCoreResult(result);
                finishRequest(NativeAPIRequestJsResultCode.LOAD_BARCODE_ERROR, null);
            }
        });
        finishRequest(result, false);
    }

    /**
     * Replies from the cache only. With nothing cached, for example after clearBarcode or
     * initParams, it gives LOAD_BARCODE_ERROR.
     */
    private void displayBarcode(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("displayBarcode", params, null, callback);

        if ( mBarcodeImageBase64 == null ) {
            finishRequest(NativeAPIRequestJsResultCode.LOAD_BARCODE_ERROR, null);
        } else {
            finishRequest(aSTCoreResult.OK, new String[][]{
                    {"barcode",    mBarcodeImageBase64},
                    {"width",      String.valueOf(mImageWidth)},
                    {"height",     String.valueOf(mImageHeight)},
            }, true);
        }
    }

    /**
     * Empties the barcode cache, so a later displayBarcode reports LOAD_BARCODE_ERROR until the
     * next loadBarcode.
     */
    private void clearBarcode(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("clearBarcode", params, null, callback);
        mBarcodeImageBase64 = null;
        mImageWidth = 0;
        mImageHeight = 0;
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Validates only and answers SUCCESS straight to the callback with the original params.
     */
    private void checkWifiStatus(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("checkWifiStatus", params, null);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Validates only and answers SUCCESS straight to the callback with the original params.
     */
    private void returnToOldLibApp(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("returnToOldLibApp", params, null);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Validates only and answers SUCCESS straight to the callback with the original params.
     */
    private void requestPermission(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("requestPermission", params, null);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Validates only and answers SUCCESS straight to the callback with the original params.
     */
    private void checkPermission(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("checkPermission", params, null);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Validates only and answers SUCCESS straight to the callback with the original params.
     */
    private void sendCommand(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("sendCommand", params, null);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Validates only and answers SUCCESS straight to the callback with the original params.
     */
    private void finish(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("finish", params, null);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Returns a re-login URL that leads to the attribute-change page for the current build mode,
     * under "changeWowInfoURL", instead of opening it.
     */
    private void getChangeAuInfo(final aSTCore astCore, Map<String, String> params,
                                 final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("getChangeAuInfo", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("release",  "https://id.account.example/id/userinfo/index.html?state=login");
        map.put("test_k1",  "https://test.id.account.example/id/userinfo/index.html?state=login");
        map.put("test_k3",  "https://test.id.account.example/id/userinfo/index.html?state=login");

        result = doGetChangeIDInfo(astCore, map);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.changeAuInfo()  doGetChangeIDInfo() = " + result);
        finishRequest(result, false);
    }

    private aSTCoreResult doGetChangeIDInfo(final aSTCore astCore, final Map<String, String> map) {
        return
        getEasyLoginURL(astCore, new authTokenCallback() {

            @Override
            public void onSuccess(aSTCoreResult result, String reauthUrl, String input, boolean useCachedTokenCallback) {
                if ( result.getCode() != 0 ) {
                    finishRequest(result, true);
                    return;
                }

                // The build mode is read again here to pick the target page. Without one the
                // request ends with UNKNOWN_ERROR.
                String buildMode = LoginManager.getBuildMode(mContext);
                if ( buildMode == null ) {
                    finishRequest(aSTCoreResult.UNKNOWN_ERROR);
                    return;
                }
                try {
                    String URL = reauthUrl + EASY_LOGIn_URL_QUERY + URLEncoder.encode(map.get(buildMode), "UTF-8");
                    finishRequest(result, new String[][]{
                            {"changeWowInfoURL", URL},
                    }, true);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.printStackTrace(e);
                    finishRequest(aSTCoreResult.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                // NOTE: Server response error 3061 is passed on as it is;
                // any other failure is reported as GET_CHANGE_WOW_INFO_ERROR.
                if ( isServerResponseError(result, 3061) ) {
                    finishRequest(result);
                } else {
                    finishRequest(result, NativeAPIRequestJsResultCode.GET_CHANGE_WOW_INFO_ERROR, "");
                }
            }

            @Override
            public void onFailure(aSTCoreResult result, URL url) {
                // NOTE: Reference to above.
                if ( isServerResponseError(result, 3061) ) {
                    finishRequest(result);
                } else {
                    finishRequest(result, NativeAPIRequestJsResultCode.GET_CHANGE_WOW_INFO_ERROR, "");
                }
            }
        });
    }

    /**
     * Requests an auth token through the core, passing the current build mode's map entry as the
     * third argument. Without a build mode UNKNOWN_ERROR is returned and the core is not called,
     * so callers report it as a start failure.
     */
    private aSTCoreResult getEasyLoginURL(final aSTCore astCore, authTokenCallback authtokencallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("release",  "YOUR_RELEASE_APP_ID");
        map.put("test_k1",  "YOUR_TEST_K1_APP_ID");
        map.put("test_k3",  "YOUR_TEST_K3_APP_ID");

        String buildMode = LoginManager.getBuildMode(mContext);
        if ( buildMode == null ) {
            return aSTCoreResult.UNKNOWN_ERROR;
        }

        return astCore.getAuthToken(true, "bravovel_url", map.get(buildMode), authtokencallback);
    }

    /**
     * Asks the core whether the decoded id exists and returns the answer string as "existID". A
     * null answer gives UNKNOWN_ERROR.
     */
    private void isExistID(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("isExistID", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        final String id = getRequestParam(params, "id", true);
        result = astCore.checkIdExist(id, new GenericCallback<String>() {

            @Override
            public void onSuccess(String output) {
                LogUtil.d("#debug#", "NativeAPIRequestWorker.isIdExist() onSuccess()  @-- output = " + output);
                if ( output == null ) {
                    finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                } else {
                    finishRequest(aSTCoreResult.OK, new String[][]{
                            {"existID", output},
                    }, true);
                }
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                finishRequest(result, true);
            }
        });
        finishRequest(result, false);
    }

    /**
     * Email authentication. It checks whether the address already exists, which chooses update or
     * new registration, then asks the core to send the invitation. A captcha answer is included
     * only when the page gives one and an earlier onNeedCaptcha saved an ID. The invitation info
     * is kept for idAuthResult.
     */
    private void emailAuthentication(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("emailAuthentication", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        final String emailAddress = getRequestParam(params, "customerEmail", true);
        final String answer = getRequestParam(params, "captchaPW", true);
        setInfo("id", emailAddress);
        setInfo("customerEmail", emailAddress);
        // Fresh state for each call, with use and token types NONE until the existence check. The
        // captcha info, by contrast, survives between calls so that the saved captcha ID can be
        // paired with the next answer.
        mEmailAuthentication = new EmailAuthentication(emailAddress);
        if ( mCaptchaInfo == null ) {
            mCaptchaInfo = new NativeAPIRequestCaptchaInfo();
        }

        result = astCore.checkIdExist(mEmailAuthentication.getID(), new GenericCallback<String>() {

            @Override
            public void onSuccess(String output) {
                if ( output == null ) {
                    finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                    return;
                }

                // Only the exact string "true" counts as existing. Example: "true" gives UPDATE
                // (code 1), and any other string gives NEW_REGISTRATION (code 0).
                mEmailAuthentication.setExistID(output.equals("true"));
                mEmailAuthentication.setUseType(mEmailAuthentication.isExistID() ? EmailAuthenticationUseType.UPDATE : EmailAuthenticationUseType.NEW_REGISTRATION);

                CaptchaAnswer captchaAnswer;
                if ( ! answer.equals("") && mCaptchaInfo != null && mCaptchaInfo.id != null ) {
                    captchaAnswer = new CaptchaAnswer(mCaptchaInfo.id, answer);
                } else {
                    captchaAnswer = null;
                }

                EmailAuthenticationCallback astCoreResultEmailAuth = new EmailAuthenticationCallback() {
                    @Override
                    public void onSuccess(InvitationInfo output) {
                        // The one-time token type and the invitation are saved for idAuthResult
                        // and setWowIDAttribute. The captcha info is dropped once the invitation
                        // succeeds.
                        mEmailAuthentication.setTokenType(EmailAuthenticationTokenType.ONE_TIME);
                        mEmailAuthentication.setInvitationInfo(output);
                        finishRequest(aSTCoreResult.OK, new String[][]{
                                {"invitationType", output.type},
                        }, true);
                        mCaptchaInfo = null;
                    }

                    @Override
                    public void onNeedCaptcha(String captchaID, String captchaURL, String width, String height) {
                        LogUtil.e("#debug#", "NativeAPIRequestWorker.emailAuthentication() astCoreResultEmailAuth.onNeedCaptcha()  @-- captchaUrl = " + captchaURL);
                        // Saves the captcha ID and size for the next call and reports
                        // AU_ID_AUTHENTICATION_LOCKED with the captcha URL.
                        mCaptchaInfo.id = captchaID;
                        mCaptchaInfo.width = width;
                        mCaptchaInfo.height = height;
                        setInfo("captchaURL", captchaURL);
                        finishRequest(NativeAPIRequestJsResultCode.AU_ID_AUTHENTICATION_LOCKED, null, new String[][]{
                                {"captchaURL", captchaURL},
                        });
                    }

                    @Override
                    public void onFailure(aSTCoreResult result) {
                        finishRequest(result, true);
                        mCaptchaInfo = null;
                    }
                };

                aSTCoreResult emailAuthResult = astCore.wowIdEmailAuthentication(mEmailAuthentication.getID(),
                        mEmailAuthentication.getUseType().getType(),
                        captchaAnswer, astCoreResultEmailAuth);
                if ( emailAuthResult.getCode() != 0 ) {
                    finishRequest(emailAuthResult, true);
                }
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                finishRequest(result, true);
            }
        });
        // The analytics type is set when the request starts, before the core answers.
        setAuthTypeForGoogleAnalytics("EmailAuth");

        finishRequest(result, false);
    }

    /**
     * Completes email authentication with the invitation saved by emailAuthentication, which must
     * have run first, and replies with whether the ID already existed.
     */
    private void idAuthResult(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("idAuthResult", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // The confirm code is read undecoded. When it is non-empty it goes into the JSON as "pin";
        // otherwise an empty JSON object is sent.
        final String pin = getRequestParam(params, "confirmCode", false);
        JSONObject secritityInfo = new JSONObject();
        if ( ! pin.equals("") ) {
            try {
                secritityInfo.put("pin", pin);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        result = astCore.wowIdAuthResult(mEmailAuthentication.getInvitationInfo(), secritityInfo, new GenericCallback<Void>() {
            @Override
            public void onSuccess(Void output) {
                finishRequest(aSTCoreResult.OK, new String[][]{
                        {"existID", String.valueOf(mEmailAuthentication.isExistID())},
                }, true);
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                finishRequest(result, true);
            }
        });
        finishRequest(result, false);
    }

    private void getWowIDAttribute(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("getWowIDAttribute", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // Always asks for a fresh token rather than a cached one.
        final boolean useCachedToken = false;
        result = astCore.wowGetIdAttribute(useCachedToken, new GenericCallback<WowIDAttribute>() {
            @Override
            public void onSuccess(WowIDAttribute output) {
                if ( output != null ) {
                    finishRequest(aSTCoreResult.OK, new String[][]{
                            {"userAttribute", output.userAttr},
                    }, true);
                } else {
                    finishRequest(aSTCoreResult.UNKNOWN_ERROR, true);
                }
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                finishRequest(result, true);
            }
        });
        finishRequest(result, false);
    }

    /**
     * Sets the password and user attribute using the token and use types of the current email-auth
     * state. Without one, a default for an update with the ID token is created, as after a manual
     * login.
     */
    private void setWowIDAttribute(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("setWowIDAttribute", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        final String newPassword = getRequestParam(params, "pw", true);
        final String attribute = getRequestParam(params, "userAttribute", true);
        if ( mEmailAuthentication == null ) {
            mEmailAuthentication = new EmailAuthentication("",
                    EmailAuthenticationUseType.UPDATE,
                    EmailAuthenticationTokenType.AU_ID);
        }
        mEmailAuthentication.printMember();
        // The type codes come from the enums: after email auth of a new address, token type 0 and
        // use type 0; after a manual login, 1 and 1. The cached-token flag stays true unless
        // setUseCachedToken is called.
        result = astCore.wowSetIdAttribute(mEmailAuthentication.getTokenType().getType(),
                mEmailAuthentication.getUseType().getType(),
                newPassword, attribute, mEmailAuthentication.isUseCachedToken(),
                new GenericCallback<Void>() {
                    @Override
                    public void onSuccess(Void output) {
                        finishRequest(aSTCoreResult.OK);
                    }

                    @Override
                    public void onFailure(aSTCoreResult result) {
                        finishRequest(result);
                    }
                });
        finishRequest(result, false);
    }

    private void linkIDToContract(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("linkIDToContract", astCore, params, null, callback);
        if ( result.getCode() != 0 ) {
            finishRequest(result, true);
            return;
        }

        // The request operation is cleared on both success and failure, ending any link flow.
        result = astCore.linkIDToContract(true, new GenericCallback<Void>() {
            @Override
            public void onSuccess(Void output) {
                clearRequestOperation();
                finishRequest(aSTCoreResult.OK);
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                clearRequestOperation();
                finishRequest(result);
            }
        });
        finishRequest(result, false);
    }

    /**
     * Marks a multi-step flow. doSetWebView and confirmCodeAndChangeAliasId check this value to
     * reply LINK_ID_TO_CONTRACT. The value is read undecoded, and a missing or unknown operation
     * gives NONE.
     */
    private void startOperation(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("startOperation", params, null);
        mRequestOperation = toRequestOperation(getRequestParam(params, "operation", false));
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Checks a PIN through the core without storing it, unlike checkSecurityPassword. Start
     * failures use the forced overload, so they always reply.
     */
    private void verifyCustomerIDByPin(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("verifyCustomerIDByPin", astCore, params, null, callback);

        if ( result.getCode() != 0 ) {
            finishRequest(result);
            return;
        }

        String pin = getRequestParam(params, "securityPW", false);
        result = astCore.checkSecurityPassword(pin, new astCoreCallback() {
            @Override
            public void onResult(final aSTCoreResult result, String output) {
                finishRequest(result);
            }
        });

        finishRequest(result, false);
    }

    /**
     * Verifies a password with the same TWO_STEP_LOGIN and CAPTCHA state machine as doManualLogin,
     * sharing mCaptchaID and mAuIDLoginState with it. Success replies OK without web views or an
     * attribute refresh.
     */
    private void verifyCustomerIDByPassword(final aSTCore astCore, Map<String, String> params, final NativeAPIRequestCallback callback) {
        aSTCoreResult result = startRequest("verifyCustomerIDByPassword", astCore, params, null, callback);

        if ( result.getCode() != 0 ) {
            finishRequest(result);
            return;
        }

        auID2stepLoginCallback loginCallback = new auID2stepLoginCallback() {
            @Override
            public void    onSuccess(URL url) {
                LogUtil.d("#debug#", "NativeAPIRequestWorker.verifyCustomerIDByPassword() auIDLogin.onSuccess()");
                finishRequest(aSTCoreResult.OK);
            }

            @Override
            public void onNeedCaptcha(String id, String captchaURL, String width, String height) {
                LogUtil.e("#debug#", "NativeAPIRequestWorker.verifyCustomerIDByPassword() auIDLogin.onNeedCaptcha()  @-- captchaUrl = " + captchaURL);
                if ( id == null || captchaURL == null ) {
                    finishRequest(aSTCoreResult.UNKNOWN_ERROR);
                    return;
                }

                mCaptchaID = id;
                setInfo("captchaURL", captchaURL);
                finishRequest(NativeAPIRequestJsResultCode.AU_ID_AUTHENTICATION_LOCKED, null, new String[][]{
                        {"captchaURL", captchaURL},
                });
                mAuIDLoginState = AuIDLoginState.CAPTCHA;
            }

            @Override
            public void onFailure(aSTCoreResult result) {
                LogUtil.e("#debug#", "NativeAPIRequestWorker.verifyCustomerIDByPassword() auIDLogin.onFailure()  @-- result = " + result);
                finishRequest(result);
            }
        };

        String id = getRequestParam(params, "id", true);
        String currentPW = getRequestParam(params, "pw", true);
        String captchaPW = getRequestParam(params, "captchaPW", true);
        if ( mAuIDLoginState.equals(AuIDLoginState.TWO_STEP_LOGIN) ) {
            result = astCore.auIDLogin(id, currentPW, 0, loginCallback);
        } else {
            if ( mCaptchaID == null ) {
                finishRequest(InternalResult.FAILED);
                mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
                return;
            }
            result = astCore.auIDLogin(id, currentPW, mCaptchaID, captchaPW, 0, loginCallback);
            mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
        }

        finishRequest(result, false);
    }

    /**
     * Records the pending request and validates, but replies SUCCESS straight to the callback.
     */
    private void getSendSmsType(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("getSendSmsType", params, null, callback);
        finishRequest(InternalResult.SUCCESS, params, callback);
    }

    /**
     * Returns the decoded URL, next URL and id together with the password saved by auIDLogin,
     * inside the response object. URL and nextURL are null when absent; id is "" when absent.
     */
    private void loadURLForExternal(Map<String, String> params, final NativeAPIRequestCallback callback) {
        startRequest("loadURLForExternal", params, null);
        String url = getRequestParam(params, "URL", true, null);
        String nextURL = getRequestParam(params, "nextURL", true, null);
        String id = getRequestParam(params, "id", true);
        NativeAIPRequestResponseLoadURLForExternal response =
                new NativeAIPRequestResponseLoadURLForExternal(url, nextURL, id, mLoginPassword);
        finishRequest(InternalResult.SUCCESS, params, response, callback);
    }

    /**
     * Maps the operation name to the enum. Any unrecognised string, including "", gives NONE.
     */
    private RequestOperation toRequestOperation(String operation) {
        switch (operation) {
            case "linkIDToContract":
                return RequestOperation.LINK_ID_TO_CONTRACT;

            case "registrationID":
                return RequestOperation.REGISTRATION_ID;

            default:
                return RequestOperation.NONE;
        }
    }

    /**
     * The Integer is unboxed for the switch. 1 and 2 have labels, and every other value gives
     * "none"; for example, -1 gives "none".
     */
    private String toStringForCntrctKbn(Integer value) {
        switch (value) {
            case 1:
                return "au";

            case 2:
                return "UQ";

            default:
                return "none";
        }
    }

    /**
     * Stores the result centrally in LoginManager, so other code can read the latest core outcome.
     */
    private void setLastASTCoreResult(aSTCoreResult result) {
        LoginManager.getInstance().setLastASTCoreResult(result);
    }

    private boolean isServerResponseError(aSTCoreResult result, final int errorCode) {
        return LoginManager.isServerResponseError(result, errorCode);
    }

    private void clearRequestOperation() {
        mRequestOperation = RequestOperation.NONE;
    }

    /**
     * Resets every workspace field and the info store. The seven keep keys are read before
     * clearAll and written back after, so they survive a refresh or logout. Example: a stored
     * "packageName" is kept while "id" and "mdn" are removed.
     */
    private void initParams() {
        mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
        mCaptchaID = null;
        mPin = null;
        mConfirmCode = null;
        mLoginPassword = null;
        mCustomerEmail = null;
        mCaptchaInfo = null;
        mEmailAuthentication = null;
        mAuthenticationType = null;
        mRequestOperation = RequestOperation.NONE;
        mRegistrationAlias = null;
        mBarcodeImageBase64 = null;
        mNetworkAuthenticationType = null;
        // The activity spy and the send-SMS receiver are stopped here as well, so no pending SMS
        // flow can act on the cleared state.
        cancelActivitySpy();
        mActivitySpy = null;
        cancelSendSmsSendingCheck();
        mSendSmsAuthTicketReceive = null;
        mReceiveSMSAuthentication = null;

        String[] keepKeys = new String[] {
                "action",
                "isDualSim",
                "isFromChild",
                "packageName",
                "hasSMSPermission",
                "sendSmsType",
                "isRegistrationID",
        };

        Map<String, String> keepInfo = new HashMap<String, String>();
        for (String key : keepKeys) {
            keepInfo.put(key, getInfo(key));
        }

        mNativeAPIRequestInfo.clearAll();
        removeNativeAPIRequestInfoBySetQueryForError();

        for (String key : keepKeys) {
            mNativeAPIRequestInfo.setInfo(key, keepInfo.get(key));
        }

        // isDualSim is re-read from the SIM info only when runtime permissions are not denied;
        // otherwise the kept value stays.
        if ( ! LoginManager.isDeniedRuntimePermissions(mContext) ) {
            MobileNetworkOperatorSimInfo mnosim = new MobileNetworkOperatorSimInfo(mContext);
            mNativeAPIRequestInfo.setInfo("isDualSim", mnosim.isDualSim());
        }
    }

    /**
     * Stops polling and the timeout and drops the stored callback, so a new ticket login starts
     * with none of the earlier attempt's pieces.
     */
    private void initSendSMSAuthentication() {
        cancelSMSPolling();
        cancelUserLoginBySMSFromAuthTicketResult();
        mUserLoginBySMSFromAuthTicketCallback = null;
    }

    /**
     * A missing key yields "", which decodes to "", so a required value reads as empty rather than
     * null. Decoding is applied only when decode is true.
     */
    private String getRequestParam(Map<String, String> params, final String key, boolean decode) {
        String val = "";
        if ( params.containsKey(key) ) {
            val = params.get(key);
        }
        return decode ? decoderUrl(val) : val;
    }

    /**
     * Like the overload above, but a missing key yields defVal, which is decoded too when decode
     * is true; a null default stays null.
     */
    private String getRequestParam(Map<String, String> params, final String key, boolean decode, String defVal) {
        String val = defVal;
        if ( params.containsKey(key) ) {
            val = params.get(key);
        }
        return decode ? decoderUrl(val) : val;
    }

    /**
     * Decodes a UTF-8 form-encoded value, for example "a%40b+c" gives "a@b c". A malformed escape
     * makes URLDecoder throw IllegalArgumentException, which handleNativeRequest turns into an
     * abort when it happens synchronously.
     */
    private String decoderUrl(String data) {
        if ( data == null ) {
            return null;
        }

        String url = null;
        try {
            url = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
        }

        return url;
    }

    /**
     * Prepares the core before each request. After a logout, or in login states 0 and 5, it runs
     * initAsParent again, and mLogout is cleared only when that succeeds. Example: state 5 with a
     * successful init gives OK; a failed init returns that failure and keeps mLogout set.
     */
    private aSTCoreResult initASTCore(aSTCore astCore) {
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult result = LoginManager.getInstance().getLoginState(mContext, loginInfo);
        if ( result.getCode() != 0 ) {
            return result;
        }
        LogUtil.d("#debug#", "NativeAPIRequestWorker.initASTCore()  #-- loginInfo.getLoginState() = " + LoginManager.getStringLoginState(loginInfo.getLoginState()));

        if ( mLogout || loginInfo.getLoginState() == 0 ||
                loginInfo.getLoginState() == 5 ) {
            result = doInitAsParent(astCore, new aSTLoginInfo());
            if ( result.getCode() != 0 ) {
                return result;
            }
            mLogout = false;
        }

        return aSTCoreResult.OK;
    }

    /**
     * Result code 17 is the one reported to the page as MOBILE_NETWORK_NOT_FOUND.
     */
    private boolean isMobileNetworkNotFound(aSTCoreResult result) {
        return result.getCode() == 17;
    }

    /**
     * Every core result reported through these helpers is recorded. A success also clears the
     * error keys, so a stale error from setQuery does not outlive it.
     */
    private void updateASTCoreRequestResult(aSTCoreResult result) {
        setLastASTCoreResult(result);
        if ( result.getCode() == 0 ) {
            removeNativeAPIRequestInfoBySetQueryForError();
        }
    }

    /**
     * Validates only. The pending request and the core are left as they are, so the handler must
     * reply directly through the callback.
     */
    private void startRequest(final String currentRequest, Map<String, String> params, final LoginRequestParam loginRequestParam) {
        checkParams(currentRequest, params, loginRequestParam);
    }

    /**
     * Records the pending request before validating. A request that fails validation has therefore
     * already replaced any earlier pending one when handleNativeRequest aborts.
     */
    private void startRequest(final String currentRequest, Map<String, String> params, final LoginRequestParam loginRequestParam,
                                  final NativeAPIRequestCallback callback) {
        mNativeAPIRequest = new NativeAPIRequest(params, callback);
        checkParams(currentRequest, params, loginRequestParam);
    }

    /**
     * Validates and initialises the core without recording a pending request.
     */
    private aSTCoreResult startRequest(final String currentRequest, aSTCore astCore, Map<String, String> params) {
        checkParams(currentRequest, params, null);
        return initASTCore(astCore);
    }

    /**
     * The usual entry for core-backed handlers: record, validate, then initialise. A non-zero
     * result means the core is not ready, and the handler replies with it.
     */
    private aSTCoreResult startRequest(final String currentRequest, aSTCore astCore, Map<String, String> params,
                                  final LoginRequestParam loginRequestParam, final NativeAPIRequestCallback callback) {
        startRequest(currentRequest, params, loginRequestParam, callback);
        return initASTCore(astCore);
    }

    /**
     * Forced notification, so this overload always replies, success included.
     */
    private void finishRequest(aSTCoreResult result) {
        finishRequest(result, true);
    }

    /**
     * Sends the string unchanged rather than as JSON. requestResolveURL uses it to return a URL.
     */
    private void finishRequest(final String result) {
        if ( mNativeAPIRequest != null ) {
            mNativeAPIRequest.doCallback(result);
        }
    }

    /**
     * Reports internal results without recording them as core results.
     */
    private void finishRequest(InternalResult result) {
        if ( mNativeAPIRequest != null ) {
            mNativeAPIRequest.doCallback(NativeAPIRequestResultHelper.toJson(NativeAPIRequestResultHelper.createResult(result)));
        }
    }

    /**
     * Records the core result, but the page gets the given code and URL. The core result travels
     * alongside for the native caller.
     */
    private void finishRequest(aSTCoreResult result, NativeAPIRequestJsResultCode code, String url) {
        updateASTCoreRequestResult(result);
        if ( mNativeAPIRequest != null ) {
            mNativeAPIRequest.doCallback(NativeAPIRequestResultHelper.toJson(NativeAPIRequestResultHelper.createResult(code, url, (String[][]) null)),
                    result);
        }
    }

    private void finishRequest(NativeAPIRequestJsResultCode code, String url) {
        finishRequest(code, url, (String[][]) null);
    }

    /**
     * Replies with a page-level code, URL and optional extra pairs. The last core result is not
     * updated here.
     */
    private void finishRequest(NativeAPIRequestJsResultCode code, String url, String[][] extens) {
        if ( mNativeAPIRequest != null ) {
            mNativeAPIRequest.doCallback(NativeAPIRequestResultHelper.toJson(NativeAPIRequestResultHelper.createResult(code, url, extens)));
        }
    }

    /**
     * Always replies, success or not, and passes the extras map without JSON conversion.
     */
    private void finishRequest(aSTCoreResult result, Map<String, Object> extens) {
        updateASTCoreRequestResult(result);
        if ( mNativeAPIRequest != null ) {
            mNativeAPIRequest.doCallback(NativeAPIRequestResultHelper.createResult(result, extens), result);
        }
    }

    private void finishRequest(aSTCoreResult result, boolean notifyForce) {
        finishRequest(result, (String[][]) null, notifyForce);
    }

    /**
     * Central reply rule: the reply is sent when notification is forced or the code is non-zero.
     * Example: a started async call returns 0 with notifyForce false, so nothing is sent and the
     * request stays pending; a start returning code 3 is sent at once.
     */
    private void finishRequest(aSTCoreResult result, String[][] extens, boolean notifyForce) {
        updateASTCoreRequestResult(result);
        if ( mNativeAPIRequest != null && ( notifyForce || result.getCode() != 0 ) ) {
            mNativeAPIRequest.doCallback(NativeAPIRequestResultHelper.toJson(NativeAPIRequestResultHelper.createResult(result, extens)),
                    result);
        }
    }

    /**
     * Replies straight to the given callback, bypassing the pending request, for synchronous
     * handlers.
     */
    private void finishRequest(aSTCoreResult result, Map<String, String> params, NativeAPIRequestCallback callback) {
        updateASTCoreRequestResult(result);
        doCallback(NativeAPIRequestResultHelper.toJson(NativeAPIRequestResultHelper.createResult(result)),
                result, params, callback);
    }

    private void finishRequest(InternalResult result, Map<String, String> params, NativeAPIRequestCallback callback) {
        doCallback(NativeAPIRequestResultHelper.toJson(NativeAPIRequestResultHelper.createResult(result)),
                null, params, callback);
    }

    private void finishRequest(InternalResult result, Map<String, String> params,
                               NativeAIPRequestResponse response, NativeAPIRequestCallback callback) {
        doCallback(NativeAPIRequestResultHelper.toJson(NativeAPIRequestResultHelper.createResult(result)),
                null, params, response, callback);
    }

    /**
     * Posts to the main looper and leaves mNativeAPIRequest untouched, so a pending request from
     * another API stays pending.
     */
    private void doCallback(final String result, final aSTCoreResult astCoreResult,
                            final Map<String, String> params,
                            final NativeAPIRequestCallback callback) {
        if ( callback != null ) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(params, new NativeAPIRequestResult(result, astCoreResult));
                }
            });
        }
    }

    private void doCallback(final String result,
                            final aSTCoreResult astCoreResult,
                            final Map<String, String> params,
                            final NativeAIPRequestResponse response,
                            final NativeAPIRequestCallback callback) {
        if ( callback != null ) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(params, new NativeAPIRequestResult(result, response, astCoreResult));
                }
            });
        }
    }

    /**
     * Drops the pending request first, so that core callbacks arriving later have nowhere to
     * reply. It then stops the send receiver, polling, timeout, retriever receiver and activity
     * spy. Replies already posted to the main looper still run.
     */
    public void cleanUp() {
        mNativeAPIRequest = null;
        cancelSendSmsSendingCheck();
        initSendSMSAuthentication();
        cancelReceiveSMSAuthentication();
        cancelActivitySpy();
        mActivitySpy = null;
    }

    // NOTE: For Google Analytics.
    private void setAuthTypeForGoogleAnalytics(String type) {
        // Read by saveAuID, which sends it to analytics with mLoginRequest. Values set in this
        // class are ManualAuth, EmailAuth, SendSMSAuth, ReceiveSMSAuth and IPDBAuth.
        mAuthenticationType = type;
    }

    /**
     * Logs the request. pw, password and securityPW are masked. URL values, and every value of a
     * sendGAEvent request, are logged both raw and decoded.
     */
    private void printParams(Map<String, String> params) {
        LogUtil.d("#debug#", "----------------------------------------");
        LogUtil.d("#debug#", "  Native API : " + params.get("api"));
        LogUtil.d("#debug#", "  callback   : " + params.get("callback"));
        LogUtil.d("#debug#", "  parameter  : ");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if ( entry.getKey().equals("api") || entry.getKey().equals("callback") ) {
                continue;
            }
            if ( entry.getKey().equals("pw") || entry.getKey().equals("password") || entry.getKey().equals("securityPW") ) {
                LogUtil.d("#debug#", "     #-- " + entry.getKey() + " : ********");
                continue;
            }
            if ( params.get("api").equals("sendGAEvent") || entry.getKey().equals("URL") ) {
                try {
                    String decodeParam = URLDecoder.decode(entry.getValue(), "UTF-8");
                    LogUtil.d("#debug#", "     #-- " + entry.getKey() + " : " + entry.getValue() + " (" + decodeParam + ")");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.d("#debug#", "     #-- " + entry.getKey() + " : " + entry.getValue());
            }
        }
        LogUtil.d("#debug#", "----------------------------------------");
    }

    /**
     * Shows the API name as a toast for every API except sendGAEvent.
     */
    @SuppressWarnings("unused")
    private void showRequest(String api) {
        if ( ! api.equals("sendGAEvent") ) {
            Toast.makeText(mContext, api, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dumps the workspace fields. The PIN is masked and the password is not printed.
     */
    private void printMember() {
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember()  Member variable");
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember()     #-- mLoginRequest       = " + mLoginRequest);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember()     #-- mAuthenticationType = " + mAuthenticationType);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember()     #-- mGaTrackerID        = " + mGaTrackerID);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember()     #-- mCaptchaID          = " + mCaptchaID);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember()     #-- mNativeAPIRequest   = " + mNativeAPIRequest);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember()     #-- mLogout             = " + mLogout);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember()     #-- mPin                = " + (mPin != null ? "********" : null));
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember()     #-- mRequestOperation   = " + mRequestOperation);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember()     #-- mRegistrationAlias  = " + mRegistrationAlias);
        LogUtil.d("#debug#", "NativeAPIRequestWorker.printMember() ------------------------------------------------");
    }

    /**
     * Receives the fetched ticket before it is sent. The body is empty.
     */
    private void printSmsAuthTicket(final String smsAuthTicket) {
        // NOTE: If you need to handle ticket information.
    }

    /**
     * Delivers the final result of updateNativeAPIRequestInfo after the attribute copy.
     */
    interface aSTCoreRequestCallback {
        public void    onComplete(aSTCoreResult result);
    }

    /**
     * Outcomes that do not come from the core. NativeAPIRequestResultHelper turns them into JSON
     * replies.
     */
    enum InternalResult {
        SUCCESS,
        FAILED,
    }

    /**
     * The parameter key that selects the handler in handleNativeRequest.
     */
    private static final String NATIVE_REQUEST_API                = "api";

    /**
     * An mdn parameter equal to this constant is treated like no number in requestMDNAuth.
     */
    private static final String DUMMY_PHONE_NUMBER                = "00000000000";
    /**
     * Placed between the re-login URL and the URL-encoded target page in doOpenURLWithLogin and
     * doGetChangeIDInfo.
     */
    private static final String EASY_LOGIn_URL_QUERY              = "&ccalg=true&done=";

    /**
     * Used to register and unregister receivers, start activities, read the package name and query
     * SIM and Play services state.
     */
    private Context mContext = null;

    // Native API Request information.
    private final NativeAPIRequestInfo mNativeAPIRequestInfo;

    // Native API Request Workspace data.
    private String mLoginRequest = null;
    /**
     * Network authentication type from requestMDNAuth, or null after initParams. The ticket-login
     * timeout uses it to choose its error code.
     */
    private String mNetworkAuthenticationType = null;

    /**
     * Watches activity resumes during the by-user SMS flow. It is created lazily and reused.
     */
    private NativeAPIRequestActivitySpy mActivitySpy = null;

    /**
     * Ticket-login timeout in milliseconds for requestMDNAuthCheck.
     */
    private static final long RECEIVE_SMS_AUTHENTICATION_TIMEOUT = 30000;

    // Native API Send SMS Authentication.
    private BroadcastReceiver mSendSmsAuthTicketReceive = null;
    /**
     * Non-null while a ticket login is waiting. The ticket callback ignores failures once it is
     * null.
     */
    private Timer mUserLoginBySMSFromAuthTicketTimer = null;
    private Timer mSMSPollingTimer = null;
    /**
     * Shared by the first ticket login and every poll, so that all attempts follow the same
     * success, 3201 and failure handling.
     */
    private GenericCallback<Integer> mUserLoginBySMSFromAuthTicketCallback = null;

    // Native API ReceiveSMS Authentication.
    private SmsRetrieverClientBroadcastReceiver mSmsRetrieverClientBroadcastReceiver = null;
    /**
     * Timer for the wait after the core accepts a receive request. It is cancelled when the SMS
     * arrives or the flow is torn down.
     */
    private Timer mReceiveSMSAuthenticationTimer = null;
    /**
     * Holds the captured ticket and whether the page was already told. It outlives the receiver
     * until requestMDNAuthCheck consumes it.
     */
    private ReceiveSMSAuthentication mReceiveSMSAuthentication = null;

    /**
     * A one-shot pending reply: the params and callback of the request being served. finishRequest
     * overloads reply through it only while it is set.
     */
    private class NativeAPIRequest {
        Map<String, String> mParams =  null;
        NativeAPIRequestCallback mCallback = null;

        NativeAPIRequest(Map<String, String> params, NativeAPIRequestCallback callback) {
            mParams = params;
            mCallback = callback;
        }

        void doCallback(final String result) {
            doCallback(result, null);
        }

        /**
         * Posts the reply to the main looper. After calling back, it sets the outer field to null,
         * so further finishRequest calls are dropped until a startRequest records a new request.
         */
        void doCallback(final String result, final aSTCoreResult astCoreResult) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResult(mParams, new NativeAPIRequestResult(result, astCoreResult));
                    mNativeAPIRequest = null;
                }
            });
        }
    }

    private NativeAPIRequest mNativeAPIRequest = null;

    // Native API Request workspace variable.
    private boolean mLogout = false;
    /**
     * TWO_STEP_LOGIN sends a plain login. CAPTCHA means the next login must carry the saved
     * captcha ID and the user's answer. doManualLogin and verifyCustomerIDByPassword share this
     * state.
     */
    private AuIDLoginState mAuIDLoginState = AuIDLoginState.TWO_STEP_LOGIN;
    private enum AuIDLoginState {
        TWO_STEP_LOGIN,
        CAPTCHA,
    }
    /**
     * Set by onNeedCaptcha in doManualLogin and verifyCustomerIDByPassword. initParams sets it to
     * null.
     */
    private String mCaptchaID = "";

    /**
     * Set by checkSecurityPassword and required by sendSMS.
     */
    private String  mPin = null;
    private String  mConfirmCode = null;
    private String  mCustomerEmail = null;
    /**
     * Set by startOperation and cleared when a registration, link or web-view login finishes.
     */
    private RequestOperation mRequestOperation = RequestOperation.NONE;
    private enum RequestOperation {
        NONE(-1),
        LINK_ID_TO_CONTRACT(0),
        REGISTRATION_ID(1),
        ;
        private int mType;

        RequestOperation(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Email-auth or post-login state read by idAuthResult and setWowIDAttribute. saveAuID and
     * initParams drop it.
     */
    private EmailAuthentication mEmailAuthentication = null;
    /**
     * Captcha data from the last email-auth lock. It is kept across calls until an invitation
     * succeeds or fails.
     */
    private NativeAPIRequestCaptchaInfo mCaptchaInfo = null;
    private class NativeAPIRequestCaptchaInfo {
        String id;
        String width;
        String height;
    }
    /**
     * Password from auIDLogin, reused by fallbackAuIDLogin and loadURLForExternal.
     */
    private String mLoginPassword = null;
    /**
     * MDN fetched on requestIDAuth's 3316 path and registered by requestIDRegist.
     */
    private String mRegistrationAlias = null;

    /**
     * Barcode image cache filled by loadBarcode and read by displayBarcode.
     */
    private String  mBarcodeImageBase64 = null;
    private int mImageWidth = 0;
    private int mImageHeight = 0;

    /**
     * Tracker ID from setGaTrackerID. Analytics in saveAuID is skipped while it is null.
     */
    private String mGaTrackerID = null;
    private String mAuthenticationType = null;

    /**
     * Per-ID email-authentication state: the ID, whether it exists, the use and token types sent
     * to the core, and the invitation from the core. The three-argument constructor derives
     * mExistID from the use type, so UPDATE gives true and any other type gives false.
     */
    private class EmailAuthentication {
        private final String            mID;
        private boolean                 mExistID;
        private EmailAuthenticationUseType  mUseType;
        private EmailAuthenticationTokenType  mTokenType;
        private InvitationInfo          mInvitationInfo = null;
        private boolean mUseCachedToken = true;

        /**
         * Starts with use and token types NONE, mExistID false and cached tokens enabled.
         * emailAuthentication fills in the rest as the core answers.
         */
        EmailAuthentication(final String id) {
            mID = id;
            mUseType = EmailAuthenticationUseType.NONE;
            mTokenType = EmailAuthenticationTokenType.NONE;
            mUseCachedToken = true;
        }

        EmailAuthentication(final String id,
                            EmailAuthenticationUseType useType,
                            EmailAuthenticationTokenType tokenType) {
            mID = id;
            mUseType = useType;
            mTokenType = tokenType;
            mUseCachedToken = true;
            mExistID = mUseType.equals(EmailAuthenticationUseType.UPDATE);
        }

        public String getID() {
            return mID;
        }

        boolean isExistID() {
            return mExistID;
        }

        void setExistID(boolean mExistID) {
            this.mExistID = mExistID;
        }

        EmailAuthenticationUseType getUseType() {
            return mUseType;
        }

        void setUseType(EmailAuthenticationUseType useType) {
            mUseType = useType;
        }

        EmailAuthenticationTokenType getTokenType() {
            return mTokenType;
        }

        void setTokenType(EmailAuthenticationTokenType tokenType) {
            mTokenType = tokenType;
        }

        InvitationInfo getInvitationInfo() {
            return mInvitationInfo;
        }

        void setInvitationInfo(InvitationInfo info) {
            mInvitationInfo = info;
        }

        /**
         * Null-safe comparison with the stored ID; a null argument gives false.
         */
        boolean isSameID(String id) {
            return id != null && id.equals(mID);
        }

        boolean isUseCachedToken() {
            return mUseCachedToken;
        }

        public void setUseCachedToken(boolean mUseCachedToken) {
            this.mUseCachedToken = mUseCachedToken;
        }

        void printMember() {
            LogUtil.d("#debug#", "EmailAuthentication.printMember()  Member variable");
            LogUtil.d("#debug#", "EmailAuthentication.printMember()     #-- mID             = " + mID);
            LogUtil.d("#debug#", "EmailAuthentication.printMember()     #-- mExistID        = " + mExistID);
            LogUtil.d("#debug#", "EmailAuthentication.printMember()     #-- mUseType        = " + mUseType);
            LogUtil.d("#debug#", "EmailAuthentication.printMember()     #-- mTokenType      = " + mTokenType);
            LogUtil.d("#debug#", "EmailAuthentication.printMember()     #-- mInvitationInfo = " + mInvitationInfo);
            LogUtil.d("#debug#", "EmailAuthentication.printMember() ------------------------------------------------");
        }
    }

    /**
     * Use type; getType supplies the code passed to the core, with NONE as -1.
     */
    private enum EmailAuthenticationUseType {
        NONE(-1),
        NEW_REGISTRATION(0),
        UPDATE(1),
        ;
        private int mType;

        EmailAuthenticationUseType(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Token type; getType supplies the code passed to wowSetIdAttribute, with NONE as -1.
     */
    private enum EmailAuthenticationTokenType {
        NONE(-1),
        ONE_TIME(0),
        AU_ID(1),
        ;
        private int mType;

        EmailAuthenticationTokenType(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * Ticket-login timeouts in milliseconds: 30 seconds when the device sends the SMS itself, and
     * 10 seconds from the user's return to LoginActivity.
     */
    private static final long SEND_SMS_AUTHENTICATION_ONESELF_TIMEOUT = 30000;
    private static final long SEND_SMS_AUTHENTICATION_BY_USER_TIMEOUT = 10000;

    /**
     * Receives the sent status of the ticket SMS. RESULT_OK only logs; every other code, listed or
     * not, aborts the send flow with SENDING_SMS_ERROR.
     */
    private class SendSmsAuthTicketReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int resultCode= getResultCode();
            switch (resultCode) {
                case Activity.RESULT_OK:
                    LogUtil.d("#debug#", "NativeAPIRequestWorker.SendSmsAuthTicketReceiver  ### Success : Sending SMS ###");
                    return;

                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    LogUtil.e("#debug#", "NativeAPIRequestWorker.SendSmsAuthTicketReceiver  ### Error : Generic failure ###");
                    break;

                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    LogUtil.e("#debug#", "NativeAPIRequestWorker.SendSmsAuthTicketReceiver  ### Error : Radio off ###");
                    break;

                case SmsManager.RESULT_ERROR_NULL_PDU:
                    LogUtil.e("#debug#", "NativeAPIRequestWorker.SendSmsAuthTicketReceiver  ### Error : Null PDU ###");
                    break;

                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    LogUtil.e("#debug#", "NativeAPIRequestWorker.SendSmsAuthTicketReceiver  ### Error : No service ###");
                    break;

                default:
                    break;
            }
            abortSendSMSAuthentication();
        }
    }

    /**
     * Handles SMS_RETRIEVED for the receive flow. It acts only while a receive is pending and not
     * yet notified, and tears down its own timer and registration before reading the message, so
     * at most one reply comes from it.
     */
    @SuppressWarnings("JavaDoc")
    private class SmsRetrieverClientBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Only the prefix length is used: it is skipped without checking the text. Worked example:
         * "<#> Pass:1234\nHASH" has its newline at index 13, so substring(9, 13) gives "1234".
         */
        private static final String START_KEYWORD = "<#> Pass:";

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("#debug#", "SmsRetrieverClientBroadcastReceiver Broadcast Receive SMS Retriever Client.");
            if ( "com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction()) ) {
                if ( ! canNotification(mReceiveSMSAuthentication) ) {
                    return;
                }

                // Unregisters this receiver and stops the timeout. The state object stays, so the
                // ticket can be stored below and read by requestMDNAuthCheck.
                cancelReceiveSMSAuthentication();
                if ( isSuccessStatus(intent) ) {
                    final String message = getMessage(intent);
                    // A message without a newline stores a null ticket, while the page still gets
                    // SUCCESS. requestMDNAuthCheck then uses its own parameter instead.
                    mReceiveSMSAuthentication.setSmsAuthTicket(getSmsAuthTicket(message));
                    mReceiveSMSAuthentication.setNotification(true);
                    finishRequest(NativeAPIRequestJsResultCode.SUCCESS, null, new String[][]{
                            {"mdn", mNativeAPIRequestInfo.getInfo("mdn")},
                    });
                } else {
                    // A non-success status reports SMS_RECEIVING_ERROR. The state object is left
                    // unmarked, but its receiver is already gone.
                    finishRequest(NativeAPIRequestJsResultCode.SMS_RECEIVING_ERROR, null);
                }
            }
        }

        boolean canNotification(ReceiveSMSAuthentication receiveSMSAuthentication) {
            boolean rc = false;
            if ( receiveSMSAuthentication != null && ! receiveSMSAuthentication.isNotification() ) {
                rc = true;
            }
            return rc;
        }

        /**
         * The status extra is a Play services Status. Code 0 is CommonStatusCodes.SUCCESS, and a
         * missing status counts as failure.
         */
        boolean isSuccessStatus(Intent intent) {
            boolean rc;
            Bundle extras = intent.getExtras();
            Status status = null;
            if ( extras != null ) {
                status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
            }

            if ( status != null ) {
                LogUtil.d("#debug#", "SmsRetrieverClientBroadcastReceiver.onReceive()  #-- status = " + status.getStatusMessage());
                rc = status.getStatusCode() == 0;
            } else {
                rc = false;
            }
            return rc;
        }

        /**
         * Returns "" when there are no extras or no message.
         */
        String getMessage(Intent intent) {
            String message = "";
            Bundle extras = intent.getExtras();
            if ( extras != null ) {
                message = extras.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "");
            }
            return message;
        }

        private String getSmsAuthTicket(String message) {
            int endIdx = message.indexOf("\n");
            if ( endIdx == -1 ) {
                return null;
            }
            return message.substring(START_KEYWORD.length(), endIdx);
        }
    }

    /**
     * Ticket and notified flag for one receive flow. Only the setters are synchronized. A null
     * ticket means none captured, which hasSmsAuthTicket reports as false.
     */
    class ReceiveSMSAuthentication {
        private String mSmsAuthTicket = null;
        private boolean mNotification = false;

        String getSmsAuthTicket() {
            return mSmsAuthTicket;
        }

        synchronized void setSmsAuthTicket(String smsAuthTicket) {
            mSmsAuthTicket = smsAuthTicket;
        }

        boolean isNotification() {
            return mNotification;
        }

        synchronized void setNotification(boolean notification) {
            mNotification = notification;
        }
        boolean hasSmsAuthTicket() {
            return mSmsAuthTicket != null;
        }
    }
}
