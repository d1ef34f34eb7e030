/*
 * Balance inquiry call: a form-encoded POST whose fields carry the request code, the time-based
 * hash, the visual token and the refresh flag, plus fixed flags asking for point data. The XML
 * reply is parsed into WalletInquiryResponse. When a date is stored, the hash is built from that
 * time; otherwise it uses the time at which getParams runs.
 */
package com.lanretix.pass.launcher.http.wallet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Auウォレット残高参照 API
 */
public class WalletInquiryRequest extends WalletApiRequest<WalletInquiryResponse> {
    private final boolean refresh;
    private final String vtkt;
    /**
     * When this is null, getRequestHash takes the current time on each getParams call.
     */
    private final Date date;

    /**
     * @param date    リクエスト時間。null の場合は現在時刻を使用する
     */
    public WalletInquiryRequest(@NonNull String vtkt, boolean refresh, @Nullable Date date) {
        this.vtkt = vtkt;
        this.refresh = refresh;
        this.date = date;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("requestCode", WalletApiRequest.getRequestCode());
        params.put("requestHash", WalletApiRequest.getRequestHash(date));
        params.put("vtkt", vtkt);
        // refresh true sends "1" and false sends "0"; the four flags below are always "1".
        params.put("refresh", refresh ? "1" : "0");

        params.put("outputType", "1");
        params.put("requestPointInfo", "1");
        params.put("requestCardKbn", "1");
        params.put("getWowPointFlg", "1");

        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Header 設定
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // Connection close asks the server to close the connection after replying instead of
        // keeping it open.
        headers.put("Connection", "close");
        return headers;
    }

    @Override
    public int method() {
        return Request.Method.POST;
    }

    @Override
    public String url() {
        return WalletInquiryRequest.getHost().toString() + "/api/v1/walletCommonInquiry";
    }

    @Override
    public Class<WalletInquiryResponse> clazz() {
        return WalletInquiryResponse.class;
    }
}
