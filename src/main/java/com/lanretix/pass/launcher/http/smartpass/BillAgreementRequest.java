/*
 * Request to the "/v1/bill/agreement" path that sends the given value in the X-Smps-Ticket header
 * and is parsed into BillAgreementResponse.
 */
package com.lanretix.pass.launcher.http.smartpass;

import java.util.HashMap;
import java.util.Map;

public class BillAgreementRequest extends SmartpassApiRequest<BillAgreementResponse> {

    private String mVtkt;

    public BillAgreementRequest(String vtkt) {
        mVtkt = vtkt;
    }

    @Override
    public Map<String, String> getHeaders() {
        // With a value, the map holds only this one header and replaces the inherited headers;
        // with null, the base class headers are used.
        if (mVtkt != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Smps-Ticket", mVtkt);
            return headers;
        }
        return super.getHeaders();
    }

    @Override
    public Class<BillAgreementResponse> clazz() {
        return BillAgreementResponse.class;
    }

    @Override
    protected String getPath() {
        return "/v1/bill/agreement";
    }

    @Override
    public int method() {
        // Returns method code 2 in place of the inherited method().
        return 2;
    }
}
