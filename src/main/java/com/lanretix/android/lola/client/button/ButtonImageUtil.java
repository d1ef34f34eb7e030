/*
 * Static file and network helpers used by ButtonImage: opening URL and file streams, copying a
 * stream to a file, hashing a file with SHA-256, parsing a JSON stream, unzipping into a directory
 * and deleting trees. Most helpers report failure by returning null or false rather than throwing.
 * openUrlStream throws IOException once its retries run out, and unzipTo can throw, so ButtonImage
 * wraps its network flow in a single IOException handler. copyToFile and readJson close the stream
 * passed in, so callers must not reuse it.
 */
package com.lanretix.android.lola.client.button;

import com.lanretix.android.lola.client.util.Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class ButtonImageUtil {
    /**
     * Any IOException from close is swallowed, and a null resource is skipped.
     */
    public static void closeQuietly(final Closeable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (final IOException ignore) {
                // ignore exception
            }
        }
    }

    /**
     * A null or empty path is ignored, so the call is harmless before ButtonImage has set its
     * paths.
     */
    public static void deletePath(String path) {
        if(!Util.isNotEmpty(path)) {
            return;
        }
        deleteRecursively(new File(path));
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. listFiles can return null, e.g. on an I/O error, and then only the directory
     * delete is attempted.
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) return;

        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        }
    }

    public static InputStream openUrlStream(String urlStr) throws IOException {
        InputStream ret = null;
        if(!Util.isNotEmpty(urlStr)) {
            return null;
        }

        // 最大3回まで接続を試行する
        for (int i = 0; i < 3; i++) {
            if (Util.isNotEmpty(urlStr)) {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 2000 ms, so three failed attempts can take around 12
                    // seconds at worst before giving up.
                    conn.setReadTimeout(2000);
                    conn.setConnectTimeout(2000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();
                    ret = conn.getInputStream();
                } catch (IOException ignore) {
                    // Each failed attempt disconnects its connection before the next try.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    ret = null;
                }
            }
            if (ret != null) {
                break;
            }
        }
        // Callers get either a live stream or an IOException, never null, for a non-empty URL.
        if (ret == null) {
            throw new IOException();
        }
        return ret;
    }

    public static String sha256Hex(String path) {
        if(!Util.isNotEmpty(path)) {
            return null;
        }

        FileInputStream fileInputStream = null;

        try {
            fileInputStream = openFileStream(path);
            if(fileInputStream == null) {
                return null;
            }

            MessageDigest md = MessageDigest.getInstance("SHA-256");

            final byte[] buff = new byte[8192];
            int size;
            // The read loop stops on a return of 0 or -1. FileInputStream returns 0 only for a
            // zero-length buffer, so the whole file is hashed.
            while ((size = fileInputStream.read(buff)) > 0) {
                md.update(buff, 0, size);
            }

            // BigInteger with signum 1 treats the digest as positive, but toString(16) drops
            // leading zeros. For example, a digest starting 0x00 0x1f yields 62 hex digits, and
            // "%64s" plus the space replacement pads it back to 64.
            String sha256 = String.format("%64s", new BigInteger(1, md.digest()).toString(16)).replace(' ', '0');
            return sha256;
        } catch (NoSuchAlgorithmException | IOException e) {
            e.getMessage();
            return null;
        } finally {
            closeQuietly(fileInputStream);
        }
    }

    /**
     * A missing or unreadable file yields null instead of an exception.
     */
    public static FileInputStream openFileStream(String path) {
        FileInputStream ret = null;
        if(Util.isNotEmpty(path)) {
            try {
                File file = new File(path);
                ret = new FileInputStream(file);
            } catch (IOException ignore) {
                // ignore exception
            }
        }
        return ret;
    }

    /**
     * The whole stream is read as UTF-8 into one string before parsing. Both read errors and
     * invalid JSON give null.
     */
    public static JSONObject readJson(InputStream inputStream) {
        JSONObject json = null;
        Reader reader = null;
        try {
            reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            char[] buffer = new char[1024];
            int n;
            StringBuilder sb = new StringBuilder();
            while((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
            json = new JSONObject(sb.toString());
            return json;
        } catch (IOException | JSONException e) {
            return json;
        } finally {
            // The caller's stream is closed here whatever the outcome.
            closeQuietly(inputStream);
            closeQuietly(reader);
            Objects.toString(json);
        }

    }

    public static boolean unzipTo(FileInputStream zipInputStream, String dest) throws IOException {
        if(!Util.isNotEmpty(dest)) {
            return false;
        }
        ZipInputStream zis = new ZipInputStream(zipInputStream);
        ZipEntry ze;
        try {
            while ((ze = zis.getNextEntry()) != null) {
                // Each entry is resolved against dest, and its canonical path must begin with
                // dest's canonical path. An entry such as "../x" resolves outside dest and raises
                // SecurityException, which callers catching only IOException do not handle.
                File unzipFile = new File(dest + "/" + ze.getName());
                String dirPath = new File(dest).getCanonicalPath();
                String filePath = unzipFile.getCanonicalPath();
                if(!filePath.startsWith(dirPath)) {
                    throw new SecurityException();
                }
                // Directory entries create nothing here. Parent directories are made on demand
                // when a file inside them is written.
                if (ze.isDirectory()) {
                    continue;
                }
                String parentDir = unzipFile.getParent();
                if (parentDir != null) {
                    File pFile = new File(parentDir);
                    if (!pFile.exists()) {
                        if(!pFile.mkdirs()) {
                            return false;
                        }
                    }
                }
                // An existing file of the same name is overwritten.
                FileOutputStream fos = new FileOutputStream(unzipFile);
                try {
                    int n;
                    byte[] buffer = new byte[1024];
                    while ((n = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, n);
                    }
                } finally {
                    closeQuietly(fos);
                }
            }
            // Only the last entry is closed explicitly. getNextEntry closes the previous entry
            // itself.
            zis.closeEntry();

        } finally {
            closeQuietly(zis);
        }
        return true;
    }
    /**
     * copy to file
     * @param path destination
     * @param inputStream source stream
     * @return true if success
     */
    public static boolean copyToFile(String path, InputStream inputStream) {
        // A null stream returns false, and so does an empty path.
        if (inputStream == null || !Util.isNotEmpty(path)) {
            return false;
        }
        FileOutputStream fos = null;
        File destFile = new File(path);
        String parentDir = destFile.getParent();
        // A path with no parent, such as a bare file name, is refused.
        if(parentDir == null) {
            return false;
        }
        File file = new File(parentDir);
        // A destination that is already a directory is refused rather than written into.
        if (destFile.isDirectory()) {
            return false;
        }
        if (!file.exists()) {
            if(!file.mkdirs()) {
                return false;
            }
        }
        try {
            fos = new FileOutputStream(new File(path));

            byte[] buf = new byte[1024];
            int n;
            // The loop goes on while read returns 0 or more and ends only at -1.
            while ((n = inputStream.read(buf)) >= 0) {
                fos.write(buf, 0, n);
            }
            fos.flush();
            // sync forces the bytes to storage before true is returned, so a version file that is
            // hashed later reflects a full write.
            fos.getFD().sync();
            return true;
        } catch (IOException ignore) {
            return false;
        } finally {
            closeQuietly(fos);
            // The input stream is closed even on success, so it is consumed by this call.
            closeQuietly(inputStream);
        }
    }
}
