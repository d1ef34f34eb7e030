/*
 * Defines the abstract contract that each request type fills in: the HTTP method, target URI,
 * headers, single- and multi-valued query parameters, and body, plus a default socket timeout. It
 * also holds a response header map that callers read through getResponseHeaders. That map is
 * created once per instance and returned directly, so every caller shares it and can change it.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.logic.LogicParameter;

import java.util.HashMap;
import java.util.Map;

public abstract class TelegramCore {
    private HashMap<String, String> responseHeaders = new HashMap<String, String>();

    public static enum HTTP_METHOD
    {
        GET,POST;
    }

    public HashMap<String, String> getResponseHeaders()
    {
        return responseHeaders;
    }

    public abstract HTTP_METHOD getHttpMethod();

    public abstract String getHttpConnectUri( Context context );

    public abstract Map<String, String> getHttpRequestHeaderCore( Context context ) throws CriticalException;

    public abstract Map<String, String> getHttpRequestParamCore( Context context );

    public abstract Map<String, String[]> getHttpRequestParamCoreArray( Context context );

    public abstract Map<String, String> getHttpRequestParam( Context context );

    public abstract Map<String, String[]> getHttpRequestParamArray( Context context );

    public abstract String getHttpRequestBody( Context context );

    /**
     * ソケットタイムアウト時間[ミリ秒]を取得する<br>
     *
     * [継承先メソッド]<br>
     * 継承先ではSocketTimeoutを変更したい場合オーバーライドすること
     *
     * @return タイムアウト時間[ミリ秒]
     */
    public int getSocketTimeout() {
        // 30*1000 milliseconds is 30 seconds; subclasses override this method to use a different
        // timeout.
        return 30*1000;
    };
}
