package com.lanretix.android.klop;

/** Debug log of the positioning results: location.log in the debug folder. */
final class LogLocation {
    private static final LogFile FILE = new LogFile("location.log");

    private LogLocation() {
    }

    static void write(String tag, String message) {
        FILE.write(tag, message);
    }
}
