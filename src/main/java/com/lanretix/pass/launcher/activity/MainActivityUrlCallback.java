/*
 * Function that, applied to a MainActivity, calls its playMusic with the stored url and returns
 * null; the argument must be a MainActivity or the cast throws ClassCastException.
 */
package com.lanretix.pass.launcher.activity;

import androidx.arch.core.util.Function;

public final class MainActivityUrlCallback implements Function {
    
    /**
     * Chooses the switch case in apply; every value ends in the same playMusic call.
     */
    public final int kind;
    public final String url;

    public MainActivityUrlCallback(String url, int kind) {
        this.kind = kind;
        this.url = url;
    }

    @Override
    public final Object apply(final Object arg) {
        MainActivity activity = (MainActivity) arg;
        switch (kind) {
            case 0:
                activity.playMusic(url);
                return null;
            default:
                activity.playMusic(url);
                return null;
        }
    }
}
