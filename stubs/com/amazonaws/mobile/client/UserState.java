// Stand-in for the AWS Mobile Client SDK (not served): the sign-in state of the user.
package com.amazonaws.mobile.client;

public enum UserState {
    SIGNED_IN,
    SIGNED_OUT,
    UNKNOWN
}
