package com.lanretix.android.klop;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A debug log file in Log.DIR: each line goes to logcat, and is also appended to the file when the
 * debug folder exists.
 */
class LogFile {

    private final String mFileName;

    LogFile(String fileName) {
        mFileName = fileName;
    }

    synchronized void write(String tag, String message) {
        Log.d(tag, message);
        File dir = new File(Log.DIR);
        if (!dir.isDirectory()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(new File(dir, mFileName), true)) {
            writer.write(time + "\t" + tag + "\t" + message + "\n");
        } catch (IOException e) {
            Log.d(tag, e);
        }
    }
}
