package com.ixmefen.android;

/**
 * Represents the different options the SDK has to determine what events it should capture from a running
 * activity.
 *
 */
public enum DataCaptureType {

    /**
     * The developer must manually interact with the SDK to have it track events.
     */
    MANUAL,

    /**
     * The SDK should automatically track events without any input from the developer.
     */
    AUTOMATIC;

    /**
     * Whether or not the SDK data capture is automatic.  See {@link #AUTOMATIC}.
     *
     * @return {@code true} if and only if the data capture is automatic, {@code false} otherwise
     */
    public boolean isAutomatic() {
        // MANUAL is the only other constant, so false always means manual capture.
        return this == AUTOMATIC;
    }
}
