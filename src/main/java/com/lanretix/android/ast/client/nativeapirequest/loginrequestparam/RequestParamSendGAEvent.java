package com.lanretix.android.ast.client.nativeapirequest.loginrequestparam;

/** The requesting client's analytics tracker, for requests that send analytics events. */
public class RequestParamSendGAEvent extends LoginRequestParam {
    public String gaTrackerID;

    public RequestParamSendGAEvent(String gaTrackerID) {
        this.gaTrackerID = gaTrackerID;
    }
}
