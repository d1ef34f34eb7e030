/*
 * Volley request that decodes an XML body as UTF-8 and maps it onto mClazz with the Simple XML
 * Persister. A parsed SimpleAPIResponse must also pass isSuccess before it is delivered. Headers,
 * parameters and priority are held here and override Volley's defaults only when set. The usual
 * way to build and configure one is SimpleAPIRequest.create.
 */
package com.lanretix.pass.launcher.http.xml;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanretix.pass.launcher.common.LogUtil;

import java.util.Map;

import org.simpleframework.xml.core.Persister;

/**
 * シンプルXML用のRequestクラス
 * <p>
 * XMLBeanをレスポンスにもつClassを定義
 * Simpleframeworkのライブラリでparseする
 */
public class SimpleRequest<T> extends Request<T> {

    private static final String TAG = "SimpleRequest";

    private final Class<T> mClazz;
    private Map<String, String> mHeaders;
    private final Response.Listener<T> mListener;

    /**
     * Volley reads this through getPriority to order queued requests, and it stays NORMAL unless
     * setPriority is called.
     */
    private Priority mPriority = Priority.NORMAL;

    /**
     * Only set for POST by SimpleAPIRequest, which is where Volley reads it to build the body.
     */
    private Map<String, String> mParams;

    public SimpleRequest(int method, String url,
                         final Class<T> clazz, Map<String, String> headers,
                         final Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mHeaders = headers;
        mListener = listener;
    }

    public SimpleRequest(String url,
                         final Class<T> clazz,
                         final Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Convenience form for a GET with no custom headers.
        this(Method.GET, url, clazz, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Volley's default.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    /**
     * APIレベルのエラーをチェックする
     *
     * @param response NetworkResponse
     * @param result   SimpleAPIResponseを実装したレスポンスの可能性があるオブジェクト
     * @throws SimpleAPIError SimpleAPIResponseが成功扱いじゃなかった場合
     */
    private void validationApiError(NetworkResponse response, T result) throws SimpleAPIError {
        // Result types that do not extend SimpleAPIResponse skip this check entirely.
        if (result instanceof SimpleAPIResponse) {
            SimpleAPIResponse value = (SimpleAPIResponse) result;
            if (!value.isSuccess()) {
                throw new SimpleAPIError(value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> manResponse;
        try {
            String strResponse;
            // Strips a UTF-8 byte order mark (EF BB BF) so it is not read as content before the
            // XML.
            if (response.data.length >= 3 &&
                    response.data[0] == (byte) 0xEF &&
                    response.data[1] == (byte) 0xBB &&
                    response.data[2] == (byte) 0xBF) { // BOMがあるかもしれないxml
                strResponse = new String(response.data, 3, response.data.length - 3, "UTF-8");
            } else {
                strResponse = new String(response.data, "UTF-8");
            }

            LogUtil.debug(TAG, "parseNetworkResponse: " + "\nurl=" + getUrl() + "\nresponse=" + strResponse);

            // A new Persister is made for each response, so no parser state is shared between
            // requests.
            Persister persister = new Persister();
            // Passing false turns off strict mode, so elements or attributes with no matching
            // field are ignored instead of failing the parse.
            T result = persister.read(mClazz, strResponse, false);
            // Validation runs after parsing, so a well-formed reply whose isSuccess returns false
            // still ends up on the error listener.
            validationApiError(response, result);
            manResponse = Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (VolleyError volleyError) {
            manResponse = Response.error(volleyError);
        } catch (Exception e) {
            // Any other exception, such as malformed XML or a missing required element, is
            // reported as a ParseError.
            manResponse = Response.error(new ParseError(e));
        } catch (OutOfMemoryError error) {
            // メモリ不足もパースエラーとして扱う
            manResponse = Response.error(new ParseError(error));
        }


        return manResponse;
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener the result is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * 優先度をセット
     *
     * @param priority 優先度
     */
    public void setPriority(Priority priority) {
        // Must be called before the request is added to the queue for the new priority to affect
        // ordering.
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null parameters fall back to Volley's default.
        return mParams != null ? mParams : super.getParams();
    }

    protected Class<T> getClazz() {
        return mClazz;
    }
}
