/*
 * Describes a GET request for the XML that lists devices unable to play videos. SimpleAPIRequest
 * builds it and parses the reply into a NotCoveredDeviceResponse.
 */
package com.lanretix.pass.launcher.http.xml;

/**
 * 動画再生未対応端末情報取得APIへのリクエスト
 */
public class NotCoveredDeviceRequest extends SimpleAPIRequest<NotCoveredDeviceResponse> {
    @Override
    public String url() {
        return "https://cdn.example/pass/smps/5gmovie/android.xml";
    }

    @Override
    public Class<NotCoveredDeviceResponse> clazz() {
        return NotCoveredDeviceResponse.class;
    }
}
