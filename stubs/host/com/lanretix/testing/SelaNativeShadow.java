/*
 * Test host only: a stand-in for the SELa SDK's native libraries (SELaKSL1, SELaKSL2, sela), the
 * line-authentication SDK's native part, which can't be had on this host. It shadows the native
 * methods of SelaNativeLoader and SelaNativeCore; Robolectric instruments the classes it shadows,
 * and in an instrumented class System.loadLibrary does nothing, so the loader's loads pass.
 *
 * Like the libraries, it keeps what SelaNativeLoader.i hands it (user agent, data folder,
 * environment) and asks the SELa server of that environment, or the app's server setting (system
 * property smartpass.api.base_url) when set, with a form POST sent with the user agent: API1 (b)
 * to sela/api1, API2 (c) to sela/api2, API3 (a) to sela/api3 with the condition and the one-time
 * ticket. Each answers {"result": n}; API3's answer with result 1 carries the line's JWE ("jwe"),
 * handed on as SELa.Result2's mi, and any other result is thrown as NativeException with that code.
 * A connection that fails or gets no answer in 5 s is tried twice more, then gives 501
 * (NETWORK_SYSTEM_ERROR); an answer that is not such JSON gives 502 (NETWORK_UNKNOWN_ERROR). Every
 * result other than 1 is counted in the data folder (file "errors"), which d reads.
 */
package com.lanretix.testing;

import android.content.Context;

import com.lanretix.android.sela.secure.SELa;
import com.lanretix.android.sela.secure.exception.NativeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class SelaNativeShadow {
    /** The native libraries' version: g() and g2() report it. */
    static final String VERSION = "02.01.18";

    /** The SELa server of each environment (0 release, 1 test_k1, 2 test_k3). */
    private static final String[] SERVERS = {
            "https://connect.example/net/ast/hny_rt_ast/",
            "https://test.connect.example/net/ast/hny_rt_ast/",
            "https://test.connect.example/net/ast/k3_hny_rt_ast/",
    };

    /** What SelaNativeLoader.i set up; each handle made after it keeps it. */
    private static Session initialized;
    private static final Map<Long, Session> handles = new ConcurrentHashMap<>();

    private static final class Session {
        final String userAgent;
        final File dataDir;
        final int env;

        Session(String userAgent, File dataDir, int env) {
            this.userAgent = userAgent;
            this.dataDir = dataDir;
            this.env = env;
        }

        /** Sends one API's form and returns its answer; a failure comes back as {"result": code}. */
        JSONObject post(String api, String form) {
            String base = System.getProperty("smartpass.api.base_url");
            String server = base == null || base.isEmpty() ? SERVERS[env] : base.endsWith("/") ? base : base + "/";
            JSONObject answer = null;
            for (int attempt = 0; answer == null && attempt < 3; attempt++) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + api).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("User-Agent", userAgent);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        if (in != null) in.transferTo(body);
                        answer = status == 200 ? new JSONObject(body.toString(StandardCharsets.UTF_8)) : result(SELa.NETWORK_UNKNOWN_ERROR);
                        if (!answer.has("result")) answer = result(SELa.NETWORK_UNKNOWN_ERROR);
                    }
                } catch (JSONException e) {
                    answer = result(SELa.NETWORK_UNKNOWN_ERROR);
                } catch (IOException e) {
                    // tried again below
                }
            }
            if (answer == null) answer = result(SELa.NETWORK_SYSTEM_ERROR);
            if (answer.optInt("result") != SELa.RESULT01) {
                synchronized (this) {
                    write(errors() + 1);
                }
            }
            return answer;
        }

        int errors() {
            try {
                return Integer.parseInt(new String(Files.readAllBytes(new File(dataDir, "errors").toPath())).trim());
            } catch (IOException | NumberFormatException e) {
                return 0;
            }
        }

        private void write(int errors) {
            try {
                Files.write(new File(dataDir, "errors").toPath(), Integer.toString(errors).getBytes());
            } catch (IOException e) {
                // the count stays as it was
            }
        }

        private static JSONObject result(int code) {
            try {
                return new JSONObject().put("result", code);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Session session(long handle) {
        Session session = handles.get(handle);
        if (session == null) throw new NativeException(SELa.SYSTEM_ERROR, "unknown handle " + handle);
        return session;
    }

    @Implements(className = "com.lanretix.android.sela.secure.SelaNativeLoader", isInAndroidSdk = false)
    public static class LoaderShadow {
        @Implementation
        protected static String g() {
            return VERSION;
        }

        @Implementation
        protected static void i(Context context, String userAgent, String dataDir, int env) {
            initialized = new Session(userAgent, new File(dataDir), env);
        }
    }

    @Implements(className = "com.lanretix.android.sela.secure.SelaNativeCore", isInAndroidSdk = false)
    public static class CoreShadow {
        @Implementation
        protected long i() {
            if (initialized == null) throw new NativeException(SELa.SYSTEM_ERROR, "libraries not initialized");
            long handle = handles.size() + 1;
            handles.put(handle, initialized);
            return handle;
        }

        @Implementation
        protected String g2() {
            return VERSION;
        }

        /** API1. */
        @Implementation
        protected int b(long handle) {
            return session(handle).post("sela/api1", "").optInt("result");
        }

        /** API2. */
        @Implementation
        protected int c(long handle) {
            return session(handle).post("sela/api2", "").optInt("result");
        }

        @Implementation
        protected int d(long handle) {
            return session(handle).errors();
        }

        /** API3: the line's tokens, for the condition [response] and the one-time ticket [apiCode] (may be null). */
        @Implementation
        protected SELa.Result2 a(long handle, int response, String apiCode) {
            String form = "condition=" + response;
            if (apiCode != null) form += "&ticket=" + URLEncoder.encode(apiCode, StandardCharsets.UTF_8);
            JSONObject answer = session(handle).post("sela/api3", form);
            int result = answer.optInt("result");
            String jwe = answer.optString("jwe");
            if (result != SELa.RESULT01 || jwe.isEmpty()) {
                throw new NativeException(result == SELa.RESULT01 ? SELa.NETWORK_UNKNOWN_ERROR : result, "API3 result " + result);
            }
            return new SELa.Result2(jwe, "");
        }
    }
}
