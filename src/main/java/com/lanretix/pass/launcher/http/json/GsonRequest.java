/*
 * Runs one Volley request and parses its UTF-8 body with Gson into the class given at
 * construction. In parseNetworkResponse, a null result or a GsonAPIResponse whose isSuccess is
 * false becomes a GsonAPIError, and decode or syntax failures become ParseError. A GsonAPIResponse
 * that passes gets the response's date header. Headers, params and priority are set after
 * construction, as GsonAPIRequest.create does.
 */
package com.lanretix.pass.launcher.http.json;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanretix.pass.launcher.common.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * JSON API に対応するGson用のRequest
 */
public class GsonRequest<T> extends Request<T> {

    private static final String TAG = GsonRequest.class.getSimpleName();

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * Null means the Volley defaults are fetched on the first getHeaders call and then kept here.
     */
    private Map<String, String> headers;
    private Map<String, String> params;
    private Priority priority = Priority.NORMAL; //デフォルトはNormal

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener listenerError) {
        super(method, url, listenerError);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers == null) {
            headers = super.getHeaders();
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley builds the POST body from this; when setParams was never called or got null, the
        // superclass value is used.
        return this.params != null ? this.params : super.getParams();
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    /**
     * JSONは正常に返るけど、JSONの状態がfalseの場合にエラーとして扱うためのvalidation
     * @param response アクセスレスポンス
     * @param list 判定するGsonの対象クラス
     */
    private void validationApiError(NetworkResponse response, T list) throws GsonAPIError {
        // Gson gives null for an empty body, so such a response becomes a GsonAPIError with no
        // body instead of being delivered.
        if (list == null) {
            throw new GsonAPIError(null);
        }
        // List-based bodies such as AbsMovieContentsResponse are not GsonAPIResponse, so for them
        // only the null check applies.
        if (list instanceof GsonAPIResponse && !((GsonAPIResponse) list).isSuccess()) {
            throw new GsonAPIError(((GsonAPIResponse) list));
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        try {
            String json;
            json = new String(response.data, "utf-8");
            LogUtil.debug(TAG, "parseNetworkResponse: \nurl=" + this.getUrl() + "\nresponse=" + json);

            T list = gson.fromJson(json, clazz);
            //JSONのエラーフォーマットが定義されている場合該当しているかを確認する
            validationApiError(response, list);

            // Overwrites any date from the JSON with the HTTP date header, and runs after
            // validation, so only bodies that passed carry it.
            if (list instanceof GsonAPIResponse) {
                ((GsonAPIResponse) list).setDate(response.headers.get("date"));
            }

            return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            //JSONとして解析できないレスポンス
            return Response.error(new ParseError(e));
        } catch (VolleyError e) { //GsonAPIError
            // Here the caught error is the GsonAPIError from validationApiError, passed on
            // unchanged to the error listener.
            return Response.error(e);
        }
    }

}
