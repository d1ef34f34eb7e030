/*
 * Base for search-service replies that carry version and error fields. Success means errorCode is
 * exactly the string 0, so a reply without errorCode leaves the field null and counts as failure.
 */
package com.lanretix.pass.launcher.http.search.helmes;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.http.json.GsonAPIResponse;

public abstract class HelmesSearchApiResponse extends GsonAPIResponse {

    @SerializedName(value = "v")
    public String mVersion;

    @SerializedName(value = "errorCode")
    public String mErrorCode;

    @SerializedName(value = "errorMessage")
    public String mErrorMessage;

    @SerializedName(value = "errorDesc")
    public String mErrorDesc;

    @Override
    public boolean isSuccess() {
        return TextUtils.equals(mErrorCode, "0");
    }
}
