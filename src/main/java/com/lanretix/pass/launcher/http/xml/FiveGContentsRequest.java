/*
 * Describes a GET request for the 5G content guide XML. SimpleAPIRequest builds it and parses the
 * reply into a FiveGContentsResponse.
 */
package com.lanretix.pass.launcher.http.xml;

/**
 * 5Gコンテンツの案内取得API
 */
public class FiveGContentsRequest extends SimpleAPIRequest<FiveGContentsResponse> {

    @Override
    public String url() {
        return "https://cdn.example/pass/smps/5gcontents/android.xml";
    }

    @Override
    public Class<FiveGContentsResponse> clazz() {
        return FiveGContentsResponse.class;
    }
}
