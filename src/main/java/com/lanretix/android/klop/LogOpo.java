package com.lanretix.android.klop;

/** Debug log of the location message (OPO) handling: opo.log in the debug folder. */
final class LogOpo {
    private static final LogFile FILE = new LogFile("opo.log");

    private LogOpo() {
    }

    static void write(String tag, String message) {
        FILE.write(tag, message);
    }
}
