/*
 * Builds the recommendations request: SmartpassApiRequest supplies the deli and line parameters,
 * and the body is decoded into RecommendationsResponse.
 */
package com.lanretix.pass.launcher.http.smartpass;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class RecommendationsRequest extends SmartpassApiRequest<RecommendationsResponse> {

    @Nullable
    private final String ticket;

    public RecommendationsRequest(@Nullable String ticket, String deli, String line) {
        super(deli, line);
        this.ticket = ticket;
    }

    @Override
    public Map<String, String> getHeaders() {
        // With a ticket, the map holds only the X-Smps-Ticket header and none of the headers from
        // super.getHeaders(); a null ticket uses the superclass headers.
        if (ticket != null) {
            Map<String, String> ticketHeader = new HashMap<>();
            ticketHeader.put(HEADER_X_SMPS_TICKET, ticket);
            return ticketHeader;
        }
        return super.getHeaders();
    }

    @Override
    protected String getPath() {
        return "/v1/recommendations";
    }

    @Override
    public Class<RecommendationsResponse> clazz() {
        return RecommendationsResponse.class;
    }
}
