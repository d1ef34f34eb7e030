/*
 * Test helper: gives java.net's http connections Android's rule for doInput. Android's client
 * refuses only getInputStream() when doInput is false; the JVM's refuses getResponseCode() too,
 * so a HEAD sent with setDoInput(false) (the login SDK's connection check) never gets its status
 * under Robolectric. install() sets a URL stream handler for http that wraps the JVM's connection
 * and keeps doInput to itself; all else goes to the JVM's connection unchanged.
 */
package com.lanretix.testing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

public final class AndroidHttpUrlConnection extends HttpURLConnection {

    /** Sets the handler for the whole JVM, once (a second call does nothing). */
    public static synchronized void install() {
        try {
            // A URL made before the factory is set keeps the JVM's own handler, and URLs made
            // against it (same protocol) use that handler too.
            URL jvmHttp = new URL("http://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new AndroidHttpUrlConnection(url,
                            (HttpURLConnection) new URL(jvmHttp, url.toExternalForm()).openConnection());
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test class of this run
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final HttpURLConnection jvm;

    private AndroidHttpUrlConnection(URL url, HttpURLConnection jvm) {
        super(url);
        this.jvm = jvm;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (!getDoInput()) {
            throw new ProtocolException("This protocol does not support input");
        }
        return jvm.getInputStream();
    }

    @Override
    public void connect() throws IOException {
        jvm.connect();
        connected = true;
    }

    @Override public void disconnect() { jvm.disconnect(); }
    @Override public boolean usingProxy() { return jvm.usingProxy(); }
    @Override public int getResponseCode() throws IOException { return jvm.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return jvm.getResponseMessage(); }
    @Override public InputStream getErrorStream() { return jvm.getErrorStream(); }
    @Override public OutputStream getOutputStream() throws IOException { return jvm.getOutputStream(); }
    @Override public String getHeaderField(String name) { return jvm.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return jvm.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return jvm.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return jvm.getHeaderFields(); }
    @Override public void setRequestMethod(String method) throws ProtocolException { jvm.setRequestMethod(method); }
    @Override public String getRequestMethod() { return jvm.getRequestMethod(); }
    @Override public void setRequestProperty(String key, String value) { jvm.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { jvm.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return jvm.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return jvm.getRequestProperties(); }
    @Override public void setConnectTimeout(int timeout) { jvm.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return jvm.getConnectTimeout(); }
    @Override public void setReadTimeout(int timeout) { jvm.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return jvm.getReadTimeout(); }
    @Override public void setDoOutput(boolean doOutput) { jvm.setDoOutput(doOutput); }
    @Override public boolean getDoOutput() { return jvm.getDoOutput(); }
    @Override public void setUseCaches(boolean useCaches) { jvm.setUseCaches(useCaches); }
    @Override public boolean getUseCaches() { return jvm.getUseCaches(); }
    @Override public void setInstanceFollowRedirects(boolean follow) { jvm.setInstanceFollowRedirects(follow); }
    @Override public boolean getInstanceFollowRedirects() { return jvm.getInstanceFollowRedirects(); }
    @Override public void setFixedLengthStreamingMode(int length) { jvm.setFixedLengthStreamingMode(length); }
    @Override public void setFixedLengthStreamingMode(long length) { jvm.setFixedLengthStreamingMode(length); }
    @Override public void setChunkedStreamingMode(int chunk) { jvm.setChunkedStreamingMode(chunk); }
    @Override public void setIfModifiedSince(long since) { jvm.setIfModifiedSince(since); }
}
