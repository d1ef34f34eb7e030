/*
 * Static helpers the resource manager uses to fetch files over HTTP, read and write them whole,
 * move or delete them, and compare dotted versions. Downloads and file reads go through readAll,
 * so their callers get a ByteArrayInputStream whose source is already closed.
 */
package com.lanretix.android.ast.client.resource;

import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** File, download and version helpers of the resource manager. */
final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * Downloads url completely and returns its content. A connection failure or a status other than
     * 200 is tried again, up to retryCount attempts in all; the last failure is thrown.
     */
    static InputStream downloadUrl(String url, int connectTimeout, int readTimeout, int retryCount) throws IOException {
        IOException last = new IOException("no attempt");
        // At least one attempt runs even when retryCount is zero or less; with retryCount 3, up to
        // three connections are tried and the third failure is thrown.
        for (int attempt = 0; attempt < Math.max(1, retryCount); attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                // Turning a non-200 status into an IOException makes it retried like a network
                // failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    // The body is copied completely before the finally block disconnects, so the
                    // returned stream stays readable afterwards.
                    return new ByteArrayInputStream(readAll(in));
                }
            } catch (IOException e) {
                last = e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        throw last;
    }

    /** The JSON object in the stream, or null when there is none. */
    static JSONObject readJson(InputStream is) {
        if (is == null) {
            return null;
        }
        try {
            return new JSONObject(new String(readAll(is), "UTF-8"));
        } catch (IOException | JSONException e) {
            LogUtil.printStackTrace(e);
            return null;
        } finally {
            // The stream is closed on every path, so callers must not read it again.
            Util.closeQuietly(is);
        }
    }

    /** The file's content, or null when it cannot be read. */
    static InputStream readFile(String path) {
        if (path == null) {
            return null;
        }
        // A missing file also lands in the catch and returns null, which readJson passes on as
        // null.
        try (InputStream in = new FileInputStream(path)) {
            return new ByteArrayInputStream(readAll(in));
        } catch (IOException e) {
            return null;
        }
    }

    static boolean writeFile(InputStream is, String path) {
        File file = new File(path);
        // Parent folders are created first so that writing into a new resource folder does not
        // fail; the input stream is read to its end but not closed here.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(readAll(is));
            return true;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    /** Deletes the file or the folder with everything in it. */
    static void deleteFiles(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain file, so only folders recurse; children are deleted
        // first because a folder must be empty before delete succeeds.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    static boolean renameFile(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // Returns the result of File.renameTo; on false, nothing has been moved.
        return new File(from).renameTo(target);
    }

    /**
     * True when version "a.b.c" is lower than required. A missing or unreadable version always
     * needs an update.
     */
    static boolean isVersionUpNeeded(String version, String required) {
        if (!Util.isStringValid(version)) {
            return true;
        }
        // Parts are compared numerically from left to right, and a missing part counts as 0. For
        // example, 1.2 against 1.10 compares 2 with 10 and needs an update, while 1.2 against
        // 1.2.0 is equal and does not.
        String[] have = version.split("\\.");
        String[] need = required.split("\\.");
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            int a;
            int b;
            try {
                a = i < have.length ? Integer.parseInt(have[i].trim()) : 0;
                b = i < need.length ? Integer.parseInt(need[i].trim()) : 0;
            } catch (NumberFormatException e) {
                // A non-numeric part on either side, such as 1.2a, counts as needing an update.
                return true;
            }
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
