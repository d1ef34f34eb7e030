/*
 * Describes a GET request for the XML parsed into ReproResponse through SimpleAPIRequest.
 */
package com.lanretix.pass.launcher.http.xml;

/**
 * Repro取得APIへのリクエスト
 */
public class ReproRequest extends SimpleAPIRequest<ReproResponse> {

    @Override
    public String url() {
        return "https://cdn.example/pass/smps/repro/android-ph21.xml";
    }

    @Override
    public Class<ReproResponse> clazz() {
        return ReproResponse.class;
    }
}
