// Stand-in for the AWS Mobile Client SDK (not served): the outcome of a sign-in step.
package com.amazonaws.mobile.client.results;

public enum SignInState {
    DONE,
    SMS_MFA,
    NEW_PASSWORD_REQUIRED,
    UNKNOWN
}
