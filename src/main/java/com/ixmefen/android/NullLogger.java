package com.ixmefen.android;

/**
 * A logger that reports itself as disabled.
 */
public final class NullLogger extends Logger {

    /**
     * The inherited logging methods stay no-ops.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }    
}
