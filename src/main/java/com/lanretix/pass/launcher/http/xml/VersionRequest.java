/*
 * Describes a GET request for the version XML. SimpleAPIRequest builds it and parses the reply
 * into a VersionResponse.
 */
package com.lanretix.pass.launcher.http.xml;

/**
 * バージョン取得APIへのリクエスト
 */
public class VersionRequest extends SimpleAPIRequest<VersionResponse> {

    @Override
    public String url() {
        return "https://cdn.example/pass/smps/version/" + "android-google2.xml";
    }

    @Override
    public Class<VersionResponse> clazz() {
        return VersionResponse.class;
    }

}
