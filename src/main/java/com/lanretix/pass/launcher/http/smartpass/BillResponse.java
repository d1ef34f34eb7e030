/*
 * Bill agreement status from the API, telling the caller whether to show the agreement and which
 * text to show.
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BillResponse extends SmartpassApiResponse {

    @SerializedName(value = "agreement")
    String agreement;

    @SerializedName(value = "version")
    Integer version;

    @SerializedName(value = "agreement_text")
    String agreementText;

    /**
     * 同意の表示が必要かどうか
     *
     * @return true なら 表示する
     */
    public boolean isNeedShow() {
        // For example, "disagree" always shows. "update" shows when the version is 14 or null
        // (read as 0), but not when it is 15 or higher. Any other value, including null, does not
        // show.
        if (TextUtils.equals(agreement, "disagree")) {
            return true;
        } else {
            return (getVersion() < 15) && TextUtils.equals(agreement, "update");
        }
    }

    /**
     * A missing version field counts as 0.
     */
    private int getVersion() {
        return (version != null) ? version : 0;
    }

    public String getAgreementText() {
        return agreementText;
    }

    @Override
    public String toString() {
        return "BillResponse{" +
                "agreement='" + agreement + '\'' +
                ", agreementText='" + agreementText + '\'' +
                '}';
    }
}
