package com.ixmefen.android;

/**
 * Represents the different ways in which the SDK can send data over the network to the server.
 *
 */
public enum Communications {

    /**
     * Causes the SDK to send each individual event to the server as it occurs in the users session, in real time.
     */
    REAL_TIME,

    /**
     * Causes the SDK to batch up events and periodically send them to the server.
     */
    BATCHED_PERIODICALLY,

    /**
     * Causes the SDK to queue up events and only send them to the server when asked to do so.
     */
    BATCHED_MANUALLY;

    /**
     * Whether or not these communications are to be sent in real time.
     *
     * @return {@code true} if and only these communications are sent in real time
     */
    public boolean isRealTime() {
        // Both batched modes give false here.
        return this == REAL_TIME;
    }

    /**
     * Whether or not these communications are to be batched up and periodically sent to the server.
     *
     * @return {@code true} if and only if these communications are to be batched and periodically sent
     */
    public boolean isBatchedPeriodically() {
        // BATCHED_MANUALLY gives false here and from isRealTime; it has no method of its own.
        return this == BATCHED_PERIODICALLY;
    }
}
