/*
 * Builds the request for recommended campaign banners: the login status and line type given to the
 * constructor are sent as the status and linetype parameters, clazz has the Gson base class decode
 * the reply into CampaignBannerResponse, and url fixes the endpoint.
 */
package com.lanretix.pass.launcher.http.osusume;

import androidx.annotation.NonNull;

import com.lanretix.pass.launcher.http.json.GsonAPIRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * おすすめキャンペーン取得リクエスト
 */
public class CampaignBannerRequest extends GsonAPIRequest<CampaignBannerResponse> {
    @NonNull
    private final String mStatus; //ログイン状態
    @NonNull
    private final String mLinetype; //回線種別

    /**
     * コンストラクタ
     *
     * @param status ログイン状態
     * @param linetype 回線種別
     */
    public CampaignBannerRequest(@NonNull final String status, @NonNull final String linetype) {
        mStatus = status;
        mLinetype = linetype;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on every call, so a caller that edits the returned map does not
        // change later requests.
        Map<String, String> params = new HashMap<>();
        params.put("status" ,mStatus); //ログイン状態をパラメータとして追加
        params.put("linetype" ,mLinetype); //回線種別をパラメータとして追加
        return params;
    }

    @Override
    public Class<CampaignBannerResponse> clazz() {
        return CampaignBannerResponse.class;
    }

    @Override
    public String url() {
        return "https://banner.portal-api.example/v3/a/campaign-banner";
    }
}
