/*
 * Request for the "/v1/banner" path that passes only the ticket, with a null principal, and is
 * parsed into BannerResponse.
 */
package com.lanretix.pass.launcher.http.smartpass;

public class BannerRequest extends SmartpassApiRequest<BannerResponse> {

    public BannerRequest(String ticket) {
        super(ticket, null);
    }

    @Override
    public Class<BannerResponse> clazz() {
        return BannerResponse.class;
    }

    @Override
    protected String getPath() {
        return "/v1/banner";
    }
}
