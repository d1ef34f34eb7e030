/*
 * Sends the user's agree or disagree choices for policy terms as a Volley POST to the consent
 * API's modagreements path. The constructor fixes the URL, timeout and token; Volley then calls
 * getHeaders and getBody, which turns the PolicyAgrrement list into a JSON array. The reply body
 * is never read: parseNetworkResponse passes on a null result, which deliverResponse hands to the
 * listener.
 */
package com.lanretix.pass.launcher.http.sotappm;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 利用規約の同意状態を送信
 */
public class ModagreementsRequest extends Request<ModagreementsResponse> {

    private final Response.Listener<ModagreementsResponse> listener;
    private final String vtkt;
    private final List<PolicyAgrrement> agrrements;

    /**
     * @param vtkt          VTKT (VISUALTOKEN)
     * @param agrrements    同意したい/したくないポリシーの規約コード・規約枝番
     * @param listener      レスポンスリスナ
     * @param errorListener エラーリスナ
     */
    public ModagreementsRequest(final String vtkt,
                                final List<PolicyAgrrement> agrrements,
                                final Response.Listener<ModagreementsResponse> listener,
                                final Response.ErrorListener errorListener) {
        // The URL is built once here, so the host is fixed when the request is constructed, not
        // when it is sent.
        super(Request.Method.POST, ApiHost.getHost() + "/ppm/modagreements", errorListener);
        this.agrrements = agrrements;
        this.vtkt = vtkt;
        this.listener = listener;
        // Volley's DefaultRetryPolicy with a 15000 ms timeout and 0 retries: a slow or failed POST
        // is reported once to the error listener rather than sent again.
        setRetryPolicy(new DefaultRetryPolicy(
                15000,
                0,
                1.0F));
    }

    @Override
    public byte[] getBody() {
        try {
            // Gson uses the @SerializedName keys, so each entry becomes an object with kiyakuCode,
            // kiyakuNumCode and agreementStatus, e.g.
            // [{"kiyakuCode":"A","kiyakuNumCode":"1","agreementStatus":"1"}].
            return new Gson().toJson(agrrements).getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put("X-CHANNEL", "C0010");
        // The token goes in as given; the channel and token header names match those
        // SotappmRequest sets.
        headers.put("X-VTKT", vtkt);

        return headers;
    }

    @Override
    protected Response<ModagreementsResponse> parseNetworkResponse(final NetworkResponse networkResponse) {
        // The body is ignored and a null result is passed on, so listeners must not dereference
        // the response they receive.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected void deliverResponse(final ModagreementsResponse response) {
        listener.onResponse(response);
    }

    public static class PolicyAgrrement {
        @SerializedName("kiyakuCode")
        private final String kiyakuCode;

        @SerializedName("kiyakuNumCode")
        private final String kiyakuNumCode;

        @SerializedName("agreementStatus")
        private final String agreementStatus;

        public PolicyAgrrement(final String kiyakuCode, final String kiyakuNumCode, final boolean isAgreementStatus) {
            this.kiyakuCode = kiyakuCode;
            this.kiyakuNumCode = kiyakuNumCode;
            // Agreement is sent as the string "1" and refusal as "0", not as a JSON boolean.
            this.agreementStatus = isAgreementStatus ? "1" : "0";
        }
    }
}
