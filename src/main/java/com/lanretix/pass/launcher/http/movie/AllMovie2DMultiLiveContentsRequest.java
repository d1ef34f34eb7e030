/*
 * Fetches the 2D multi live list from a fixed JSON URL. It keeps GsonAPIRequest's defaults: GET,
 * no headers or params, no caching, 15 s timeout and 3 retries.
 */
package com.lanretix.pass.launcher.http.movie;

import com.lanretix.pass.launcher.http.json.GsonAPIRequest;

public class AllMovie2DMultiLiveContentsRequest extends GsonAPIRequest<AllMovie2DMultiLiveContentsResponse> {

    @Override
    public String url() {
        return "https://cdn-img.example/pass/smps/5gmovie/live.json";
    }

    @Override
    public Class<AllMovie2DMultiLiveContentsResponse> clazz() {
        return AllMovie2DMultiLiveContentsResponse.class;
    }


}
