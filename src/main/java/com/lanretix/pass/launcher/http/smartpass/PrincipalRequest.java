/*
 * Request to "/v1/principal" that is parsed into PrincipalResponse and can put the given value
 * into an X-Smps-Ticket header.
 */
package com.lanretix.pass.launcher.http.smartpass;

import java.util.HashMap;
import java.util.Map;

public class PrincipalRequest extends SmartpassApiRequest<PrincipalResponse> {

    private String mVtkt;

    public PrincipalRequest(String vtkt) {
        mVtkt = vtkt;
    }

    @Override
    public Map<String, String> getHeaders() {
        // With a value, only this header is sent in place of the inherited ones; null falls back
        // to the base class headers.
        if (mVtkt != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Smps-Ticket", mVtkt);
            return headers;
        }
        return super.getHeaders();
    }

    @Override
    public Class<PrincipalResponse> clazz() {
        return PrincipalResponse.class;
    }

    @Override
    protected String getPath() {
        return "/v1/principal";
    }
}
