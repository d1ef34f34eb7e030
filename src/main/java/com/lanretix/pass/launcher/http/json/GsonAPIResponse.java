/*
 * Base for API bodies parsed by GsonRequest, which checks isSuccess to turn a failed body into an
 * error and then stores the HTTP date header here.
 */
package com.lanretix.pass.launcher.http.json;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * JSON API に対応するGson用のクラス
 */
public abstract class GsonAPIResponse {

    @SerializedName("date")
    private String date;

    /*package*/ void setDate(String date) {
        this.date = date;
    }


    public Date getDate() {
        return new Date(this.date);
    }

    /**
     * 成否判定
     * @return デフォルトtrue
     */
    public boolean isSuccess() {
        return true;
    }
}
