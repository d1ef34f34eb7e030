/*
 * Requests the user's stage from the stage endpoint; instead of query parameters it sends the VTKT
 * value given to the constructor in a Cookie header, and the reply is decoded into StageResponse.
 */
package com.lanretix.pass.launcher.http.osusume;

import androidx.annotation.NonNull;

import com.lanretix.pass.launcher.http.json.GsonAPIRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * おすすめステージリクエスト
 */
public class StageRequest extends GsonAPIRequest<StageResponse> {

    @NonNull
    private final String mVtkt; //Cookie:VTKTの値

    /**
     * コンストラクタ
     *
     * @param vtkt Cookie:vtkt
     */
    public StageRequest(@NonNull final String vtkt) {
        mVtkt = vtkt;
    }


    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Example: a vtkt of abc gives the header Cookie: VTKT=abc.
        headers.put("Cookie" ,"VTKT=" + mVtkt); //Cookie:vtktをヘッダとして追加
        return headers;
    }

    @Override
    public Class<StageResponse> clazz() {
        return StageResponse.class;
    }

    @Override
    public String url() {
        return "https://portal-api.example/api/v3/stage";
    }
}
