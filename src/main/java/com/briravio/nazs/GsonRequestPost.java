/*
 * Sends a POST whose body is a JSON string and turns the JSON reply into an instance of the given
 * class with Gson. The constructor fixes the headers and logs the request. Volley then calls
 * getHeaders while sending, parseNetworkResponse on a worker thread to decode the reply, and
 * deliverResponse to hand the object to the listener.
 */
package com.briravio.nazs;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A request for retrieving a T type object
 * deserialized from a JSON by Gson.
 */
public class GsonRequestPost<T> extends JsonRequest<T> {
    private final Gson gson = new Gson();
    /**
     * Class that Gson builds from the reply body in parseNetworkResponse.
     */
    private final Class<T> responseType;
    private final Map<String,String> headers;
    private final Response.Listener<T> listener;

    public GsonRequestPost(String url, Class<T> responseType, String body,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, body==null?null:body.toString(), listener, errorListener);

        this.responseType = responseType;
        headers = new HashMap<>();
        headers.put("User-agent", getUserAgent());
        headers.put("Content-Type", "application/json; charset=utf-8");
        this.listener = listener;

		LogUtils.debug("Request url: "+url);
		LogUtils.debug("Request header: "+headers.toString());
		LogUtils.debug("Request body: "+body);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // headers is always set in the constructor, so this returns the user-agent and JSON
        // content-type map built there.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
      try {
       // Decodes the raw bytes with the charset named in the reply's Content-Type header.
       String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		LogUtils.debug("Response: "+jsonString);

       // A body that is not valid JSON for responseType throws JsonSyntaxException, which becomes
       // a ParseError for the error listener.
       return Response.success(gson.fromJson(jsonString, responseType), HttpHeaderParser.parseCacheHeaders(response));
      } catch(UnsupportedEncodingException e) {
       return Response.error(new ParseError(e));
      } catch(JsonSyntaxException e) {
       return Response.error(new ParseError(e));
     }
   }

    private String getUserAgent() {
        return System.getProperty("http.agent") + " nazs-android/1.0.1";
    }
}
