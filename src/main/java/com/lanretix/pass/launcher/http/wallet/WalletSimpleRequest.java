/*
 * Volley request that parses the balance API XML through SimpleRequest and then attaches the Date
 * header time and the X-API-Status value to any WalletApiResponse result. When wrapResult.a() is
 * false, it reads a minimal object from fixed XML holding only createDate, so the caller still
 * gets an object that carries those two values.
 */
package com.lanretix.pass.launcher.http.wallet;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.xml.SimpleRequest;

import java.util.Date;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

class WalletSimpleRequest<T> extends SimpleRequest<T> {
    private static final String TAG = "WalletSimpleRequest";

    public WalletSimpleRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, headers, listener, errorListener);
    }

    /**
     * レスポンスに Date ヘッダの時刻と X-API-Status ヘッダの値を設定する
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> wrapResult = super.parseNetworkResponse(response);

        String httpStatus = response.c.get("X-API-Status");

        // Both values are read before the branch, so either path attaches the same ones.
        Date realTime = getDate(response.c.get("Date"));

        // エラーの場合は空の XML を作成する
        if (!wrapResult.a()) {
            // OBJ解析失敗
            T result = null;
            Serializer serializer = new Persister();
            try {
                // The fixed XML gives only createDate "0". codeisyif and pointif stay null, so for
                // WalletInquiryResponse the point getters return 0 and isLegal is false.
                result = serializer.read(getClazz(), "<results><createDate>0</createDate></results>", false);
            } catch (Exception e) {
                LogUtil.printStackTrace(TAG, e);
            }

            // instanceof is also false for null, so if the fallback read threw, no values are set
            // and result stays null.
            if (result instanceof WalletApiResponse) {
                ((WalletApiResponse) result).setRealTime(realTime);
                ((WalletApiResponse) result).setSwallowResultCode(httpStatus);
            }

            return Response.a(result, HttpHeaderParser.a(response));
        }
        T result = wrapResult.a;

        if (result instanceof WalletApiResponse) {
            ((WalletApiResponse) result).setRealTime(realTime);
            ((WalletApiResponse) result).setSwallowResultCode(httpStatus);
        }

        return wrapResult;
    }

    private Date getDate(String dateElem) {
        // Date 処理
        Date date = null;

        try {
            // Date.parse throws on a missing or unreadable header, and the catch below turns that
            // into a null date.
            date = new Date(Date.parse(dateElem));
        } catch (Exception e) {
            LogUtil.printStackTrace(TAG, e);
        }

        // パースに失敗したら、現在時刻をとる
        if (date == null) {
            // Falls back to the device clock, so results set through getDate never get a null real
            // time.
            date = new Date();
        }

        return date;
    }
}
