/*
 * Request to "/v1/bill" that is parsed into BillResponse and, like the agreement request, can swap
 * in an X-Smps-Ticket header.
 */
package com.lanretix.pass.launcher.http.smartpass;

import java.util.HashMap;
import java.util.Map;

public class BillRequest extends SmartpassApiRequest<BillResponse> {

    private String mVtkt;

    public BillRequest(final String vtkt) {
        mVtkt = vtkt;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A non-null value sends only this header instead of the inherited ones; null falls back
        // to them.
        if (mVtkt != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Smps-Ticket", mVtkt);
            return headers;
        }

        return super.getHeaders();
    }

    @Override
    public Class<BillResponse> clazz() {
        return BillResponse.class;
    }

    @Override
    protected String getPath() {
        return "/v1/bill";
    }
}
