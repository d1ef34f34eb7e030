/*
 * Turns an auIdLogin.ASTResult into text and buttons for an error dialog. The constructor reads
 * the result code and picks a primary and a secondary button type from the call type and that
 * code. It also picks a message. The getters later map button types to string resources: 1 retry,
 * 2 skip, 3 close, 4 finish, 5 logout, with 0 meaning no button.
 */
package com.lanretix.pass.launcher.common;

import android.content.Context;

import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.smartpass.R;

public class AstErrorUtil {

    /**
     * Selects which button table applies: LAUNCH gives codes 1 and 2 two buttons, while OTHER
     * gives at most a close button.
     */
    public enum CALL_TYPE {
        LAUNCH,
        OTHER,
    }

    private int code;
    private String message;
    private int primaryButtonType;
    private int secondaryButtonType;


    /**
     * result must be non-null. context is used only here, to resolve the message strings, and is
     * not kept.
     */
    public AstErrorUtil(final Context context, CALL_TYPE type, auIdLogin.ASTResult result) {

        code = result.getCode();

        primaryButtonType = resolvePrimaryButton(type, code);

        secondaryButtonType = resolveSecondaryButton(type, code);

        // Code 1 uses the result's own message, 2 a cancel string and 3 to 8 a generic error
        // string. Any other code, including 0, leaves message null.
        switch (code) {
            case 1:
                message = result.getMessage();
                break;
            case 2:
                message = context.getResources().getString(R.string.alml_cancel_message);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                message = context.getResources().getString(R.string.alml_error_message);
                break;
        }
    }

    /**
     * For LAUNCH, codes 1 and 2 give 1 (retry) and codes 3 to 8 give 4 (finish). For OTHER, codes
     * 1 and 3 to 8 give 3 (close), while code 2 gives 0 with no primary button. Unlisted codes
     * give 0.
     */
    private int resolvePrimaryButton(CALL_TYPE type, int code) {

        int result = 0;
        switch (type) {

            case LAUNCH: {

                switch (code) {
                    case 1:
                    case 2:
                        result = 1;
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        result = 4;
                        break;
                }
            }
            // This break ends the outer LAUNCH case. Without it, control would fall into OTHER and
            // overwrite result for codes 1 and 3 to 8.
            break;

            case OTHER: {
                switch (code) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        result = 3;
                        break;
                }
            }
            break;
        }

        return result;
    }

    /**
     * Only LAUNCH with code 1 or 2 gets a secondary button, 4 (finish). Every other combination
     * returns 0.
     */
    private int resolveSecondaryButton(CALL_TYPE type, int code) {

        int result = 0;
        switch (type) {
            case LAUNCH: {

                switch (code) {
                    case 1:
                    case 2:
                        result = 4;
                        break;
                }
            }
            break;

        }

        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns 0 for type 0 or any type outside 1 to 5.
     */
    private int getButtonStringRes(int type) {

        int res = 0;

        switch (type) {
            case 1:
                res = R.string.alml_button_retry;
                break;
            case 2:
                res = R.string.alml_button_skip;
                break;
            case 3:
                res = R.string.alml_button_close;
                break;
            case 4:
                res = R.string.alml_button_finish;
                break;
            case 5:
                res = R.string.alml_button_logout;
                break;
        }

        return res;
    }

    private String getButtonText(Context context, int type) {

        final int res = getButtonStringRes(type);
        // A zero resource yields null, so callers can leave out a button of type 0.
        return res != 0 ? context.getResources().getString(res) : null;
    }

    public String getPrimaryButtonText(Context context) {
        return getButtonText(context, primaryButtonType);
    }

    public String getSecondaryButtonText(Context context) {
        return getButtonText(context, secondaryButtonType);
    }

    /**
     * False only when both types are 0, for example for a code outside 1 to 8, or for OTHER with
     * code 2.
     */
    public boolean hasButton() {
        return primaryButtonType != 0 || secondaryButtonType != 0;
    }

    public int getPrimaryButtonType() {
        return primaryButtonType;
    }

    public int getSecondaryButtonType() {
        return secondaryButtonType;
    }

    public int getCode() {
        return code;
    }

}
