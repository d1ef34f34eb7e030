/*
 * Base for balance API calls: subclasses supply the method, url, clazz, headers and params, and
 * create combines them into a WalletSimpleRequest for Volley to queue. It also derives the hash
 * the server checks: SHA-256 over REQUEST_KEY followed by the Tokyo time to the minute, written as
 * lowercase hex. getHost returns the PRODUCT host to every subclass.
 */
package com.lanretix.pass.launcher.http.wallet;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.lanretix.pass.launcher.http.xml.SimpleAPIRequest;
import com.lanretix.pass.launcher.http.xml.SimpleRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Auウォレット API リクエストの基底クラス
 */
abstract class WalletApiRequest<T> extends SimpleAPIRequest<T> {
    private static final String REQUEST_CODE = "<REQUEST_CODE>";
    private static final String REQUEST_KEY = "<REQUEST_KEY>";

    static WalletApiHost getHost() {
        return WalletApiHost.PRODUCT;
    }

    protected static String getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public SimpleRequest<T> create(String tag, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // WalletSimpleRequest is used so that the parsed result also receives the server time and
        // the X-API-Status value.
        WalletSimpleRequest<T> simpleRequest = new WalletSimpleRequest<>(method(),
                url(),
                clazz(),
                getHeaders(),
                listener,
                errorListener);
        simpleRequest.setTag(tag);
        simpleRequest.setShouldCache(shouldCache());
        simpleRequest.setPriority(priority());
        simpleRequest.setRetryPolicy(getRetryPolicy());
        // getParams is called here, once, so any time-based value in it, such as the request hash,
        // is fixed when create runs and not when Volley sends the request.
        simpleRequest.setParams(getParams());
        return simpleRequest;
    }

    /**
     * AuWalletのリクエストに使用するべき値を取得
     *
     * @param date 内部で取得したい場合は null 指定
     * @return リクエストに使用すべき値
     */
    protected static String getRequestHash(@Nullable Date date) {
        // A null date means the current instant.
        if (date == null) {
            date = new Date();
        }

        // REQUEST_KEY + 'yyyyMMddHHmm' (JST) の sha256 ハッシュ
        SimpleDateFormat sdfJPJP = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN);
        // The zone is pinned so the stamp does not depend on the device's zone; e.g. 03:05 UTC
        // formats with hour and minute 1205.
        sdfJPJP.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return sha256hex(REQUEST_KEY + sdfJPJP.format(date));
    }

    private static String sha256hex(String message) {
        try {

            MessageDigest md = MessageDigest.getInstance("SHA-256");

            byte[] hashbytes = md.digest(message.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : hashbytes) {
                // b & 0xFF turns the signed byte into 0 to 255, and the zero padding keeps two
                // digits per byte, e.g. 0x0A gives "0a", so a SHA-256 digest yields 64 characters.
                StringBuilder hex = new StringBuilder(Integer.toHexString(b & 0xFF));
                while (hex.length() < 2) hex.insert(0, "0");
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
