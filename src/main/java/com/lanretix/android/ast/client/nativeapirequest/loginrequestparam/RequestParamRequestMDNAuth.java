/*
 * Carries an Activity and an SMS send type as public fields, filled once by the constructor, for
 * an MDN authentication login request.
 */
package com.lanretix.android.ast.client.nativeapirequest.loginrequestparam;

import android.app.Activity;

public class RequestParamRequestMDNAuth extends LoginRequestParam {
    public Activity activity;
    public String sendSMSType;

    public RequestParamRequestMDNAuth(Activity activity, String sendSMSType) {
        this.activity = activity;
        this.sendSMSType = sendSMSType;
    }
}
