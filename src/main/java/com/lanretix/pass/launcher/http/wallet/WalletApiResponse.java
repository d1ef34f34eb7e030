/*
 * Base for balance API response models that holds two values from the response headers rather than
 * from the body: the server time and the X-API-Status code. WalletSimpleRequest sets both after
 * parsing, and they are null until it does.
 */
package com.lanretix.pass.launcher.http.wallet;

import com.lanretix.pass.launcher.http.xml.SimpleAPIResponse;

import java.util.Date;

/**
 * AuWallet のレスポンスの基底クラス
 */
abstract class WalletApiResponse extends SimpleAPIResponse {
    public static final String SWALLOW_RESULTCD_SUCCESS = "000000";

    /**
     * レスポンスが返った時点の時刻(サーバ時間)
     */
    private Date mRealTime;

    /*
     * レスポンスヘッダ X-API-Status の値
     */
    private String swallowResultCode;

    public String getSwallowResultCode() {
        return swallowResultCode;
    }

    public void setSwallowResultCode(String swallowResultCode) {
        this.swallowResultCode = swallowResultCode;
    }

    public void setRealTime(Date realTime) {
        mRealTime = realTime;
    }

    public Date getRealTime() {
        return mRealTime;
    }
}
