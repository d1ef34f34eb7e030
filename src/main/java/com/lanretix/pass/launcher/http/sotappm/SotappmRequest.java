package com.lanretix.pass.launcher.http.sotappm;

import com.lanretix.pass.launcher.http.json.GsonAPIRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sotappm の API リクエスト
 */
public abstract class SotappmRequest<T> extends GsonAPIRequest<T> {

    private final Map<String, String> headers;

    /**
     * Sotappm では VISUALTOKEN(VTKT) をヘッダに設定する
     *
     * @param vtkt VTKT (VISUALTOKEN)
     */
    SotappmRequest(final String vtkt) {
        // The map is built once per request, and every getHeaders call returns that same instance.
        // A null vtkt is stored as is.
        headers = new HashMap<>();

        // チャンネルコード
        headers.put("X-CHANNEL", "C0010");
        headers.put("X-VTKT", vtkt);
    }

    @Override
    public final String url() {
        // getPath must start with a slash, because the host has none at its end.
        return ApiHost.getHost() + getPath();
    }

    @Override
    public final Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * SotappmRequest#url() とセットで使用する URL のパスを返すメソッド
     *
     * @return url path
     */
    protected abstract String getPath();
}
