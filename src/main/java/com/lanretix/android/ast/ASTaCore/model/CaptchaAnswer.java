package com.lanretix.android.ast.ASTaCore.model;

/** The user's answer to the captcha the server issued under id. */
public class CaptchaAnswer {
    public final String id;
    public final String answer;

    public CaptchaAnswer(String id, String answer) {
        this.id = id;
        this.answer = answer;
    }
}
