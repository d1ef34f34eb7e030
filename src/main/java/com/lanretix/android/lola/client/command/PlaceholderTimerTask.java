/*
 * A TimerTask whose run method always throws a NullPointerException through throw null.
 */
package com.lanretix.android.lola.client.command;

import java.util.TimerTask;

class PlaceholderTimerTask extends TimerTask {
    @Override
    public final void run() {
        throw null;
    }
}
