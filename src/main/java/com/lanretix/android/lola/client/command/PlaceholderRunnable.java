/*
 * A Runnable whose run method always throws a NullPointerException through throw null.
 */
package com.lanretix.android.lola.client.command;

class PlaceholderRunnable implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
