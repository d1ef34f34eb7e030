/*
 * Describes a GET request for the title XML. SimpleAPIRequest builds it and parses the reply into
 * a TitleResponse.
 */
package com.lanretix.pass.launcher.http.xml;

/**
 * Title取得APIへのリクエスト
 */
public class TitleRequest extends SimpleAPIRequest<TitleResponse> {

    @Override
    public String url() {
        return "https://cdn.example/pass/smps/title/android-p21.xml";
    }

    @Override
    public Class<TitleResponse> clazz() {
        return TitleResponse.class;
    }
}
