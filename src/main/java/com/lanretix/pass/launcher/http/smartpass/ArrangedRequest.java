/*
 * Request for the "/v1/arranged" path, built with a ticket and a principal and parsed into
 * ArrangedResponse.
 */
package com.lanretix.pass.launcher.http.smartpass;

public class ArrangedRequest extends SmartpassApiRequest<ArrangedResponse> {

    public ArrangedRequest(String ticket, String principal) {
        super(ticket, principal);
    }

    @Override
    public Class<ArrangedResponse> clazz() {
        return ArrangedResponse.class;
    }

    @Override
    protected String getPath() {
        return "/v1/arranged";
    }
}
