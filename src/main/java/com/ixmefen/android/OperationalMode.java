package com.ixmefen.android;

/**
 * Defines the operational modes that AndroidCSA can operate in.
 */
public enum OperationalMode {

    /**
     * This mode should be used in production to send data.
     */
    LIVE,

    /**
     * This mode allows the AndroidCSA to be operated for testing purposes without sending data.
     */
    DRY_RUN;

    /**
     * @return True if this is dry-run mode.
     */
    public boolean isDryRun() {
        // Only DRY_RUN returns true; LIVE returns false.
        return this == DRY_RUN;
    }
}
