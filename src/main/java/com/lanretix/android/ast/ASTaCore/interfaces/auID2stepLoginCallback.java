package com.lanretix.android.ast.ASTaCore.interfaces;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;

import java.net.URL;

/**
 * Result of an ID and password login. onSuccess carries the URL of a second-step page, or null when
 * no second step is needed; onNeedCaptcha asks for a captcha answer first.
 */
public interface auID2stepLoginCallback {
    void onSuccess(URL url);

    void onNeedCaptcha(String id, String captchaURL, String width, String height);

    void onFailure(aSTCoreResult result);
}
