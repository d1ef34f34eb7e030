/*
 * Request for the "/v1/notices" path, built with a ticket and a principal and parsed into
 * NoticesResponse.
 */
package com.lanretix.pass.launcher.http.smartpass;

public class NoticesRequest extends SmartpassApiRequest<NoticesResponse> {

    public NoticesRequest(String ticket, String principal) {
        super(ticket, principal);
    }

    @Override
    public Class<NoticesResponse> clazz() {
        return NoticesResponse.class;
    }

    @Override
    protected String getPath() {
        return "/v1/notices";
    }
}
