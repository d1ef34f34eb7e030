// Stand-in for the AWS Mobile Client SDK (aws-android-sdk-mobile-client, not served): the result
// callback of its calls.
package com.amazonaws.mobile.client;

public interface Callback<R> {
    void onResult(R result);

    void onError(Exception e);
}
