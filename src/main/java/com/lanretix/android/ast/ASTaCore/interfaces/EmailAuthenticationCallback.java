package com.lanretix.android.ast.ASTaCore.interfaces;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.model.InvitationInfo;

/** Result of an e-mail authentication: the invitation, a captcha request or a failure. */
public interface EmailAuthenticationCallback {
    void onSuccess(InvitationInfo output);

    void onNeedCaptcha(String captchaID, String captchaURL, String width, String height);

    void onFailure(aSTCoreResult result);
}
