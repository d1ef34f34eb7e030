/*
 * Holds a string resource id for an error message; as an OsusumeItem, it can be placed among other
 * items of that type.
 */
package com.lanretix.pass.launcher.http.smartpass;

import androidx.annotation.StringRes;

import com.lanretix.pass.launcher.osusume.OsusumeItem;

public class ErrorMessageInfo implements OsusumeItem {

    @StringRes
    public int mErrorMessageResId;

    /**
     * The no-argument form leaves the resource id at 0.
     */
    public ErrorMessageInfo() {
    }

    public ErrorMessageInfo(@StringRes final int errorMessageResId) {
        this.mErrorMessageResId = errorMessageResId;
    }
}
