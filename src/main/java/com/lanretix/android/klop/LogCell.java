package com.lanretix.android.klop;

/** Debug log of the cell change events: cell.log in the debug folder. */
final class LogCell {
    private static final LogFile FILE = new LogFile("cell.log");

    private LogCell() {
    }

    static void write(String tag, String message) {
        FILE.write(tag, message);
    }
}
