/*
 * A Runnable that reads the shared Command instance and then throws a NullPointerException through
 * throw null.
 */
package com.lanretix.android.lola.client.command;

class CommandPlaceholderRunnable implements Runnable {
    @Override
    public final void run() {
        Command command = Command.instance;
        throw null;
    }
}
