/*
 * A Runnable that throws a NullPointerException through throw null, both when it is built and when
 * it is run.
 */
package com.lanretix.android.lola.client.command;

class PlaceholderConstructorRunnable implements Runnable {
    @Override
    public final void run() {
        throw null;
    }

    public PlaceholderConstructorRunnable() {
        throw null;
    }
}
