/*
 * Callers construct it with a Method and a path, may then set body and call addParameter, and
 * finally call build, which packs the current method, url, headers and body into a Request. The
 * constructor already appends its own parameters to url. Each later addParameter call reparses url
 * and appends one more pair, so parameters appear in call order after the constructor's.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi;

import android.content.Context;
import android.os.Build;

import com.sybedor.synapse.kddi.android.library.dmp.DmpConfig;
import com.sybedor.synapse.kddi.android.library.http.Header;
import com.sybedor.synapse.kddi.android.library.http.Request;
import com.sybedor.synapse.kddi.android.library.http.TypedJsonString;
import com.sybedor.synapse.kddi.android.library.preference.AbsSharedPreferenceManager;
import com.sybedor.synapse.kddi.android.library.preference.SynapsePreferenceManager;
import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Builds a request against the API host. It adds the User-Agent, the DMP string when known, and
 * the stored uuid cookie while it is unexpired.
 */
@SuppressWarnings("WeakerAccess")
public class SynapseRequestBuilder {

    /**
     * Maps each supported HTTP verb to the string that Request receives.
     */
    public enum Method {

        GET("GET"),
        POST("POST");

        private final String mMethodName;

        Method(final String methodName) {
            mMethodName = methodName;
        }

        public String getMethodName() {
            return mMethodName;
        }
    }

    public String url;
    public final String method;
    /**
     * Header order is User-Agent first, then the optional Cookie.
     */
    public final ArrayList<Header> headers = new ArrayList<>();
    /**
     * Stays null for requests without a body, such as GET calls, and toString then omits the mime
     * type.
     */
    public TypedJsonString body = null;

    public SynapseRequestBuilder(Context context, Method method, String urlPath) {
        url = host().concat(urlPath);
        this.method = method.getMethodName();

        headers.add(new Header("User-Agent", "Synapse/18 (Android; " + Build.VERSION.RELEASE + ") Partner/18"));

        if (!StringUtils.isEmpty("")) {
            addParameter("google_play_advertising_id", "");
            addParameter("google_play_tracking_opt_out", "false");
        }

        // DmpConfig.endpoint is read at construction, so a DMP string fetched later reaches only
        // builders created after it.
        if (!StringUtils.isEmpty(DmpConfig.endpoint))
            addParameter("synapse_kddi_dmp_string", DmpConfig.endpoint);

        final AbsSharedPreferenceManager preferenceManager = new SynapsePreferenceManager(context);
        final String preferenceUuid = preferenceManager.preferences.getString("synapse_uuid", "");
        // An absent expiry reads as 0, which any current time exceeds, so the uuid is then not
        // sent. At exactly expiresAt the uuid is still sent.
        final long expiresAt = preferenceManager.preferences.getLong("synapse_uuid_expires", 0);
        String currentUuid = "";
        final Date currentDate = new Date();
        // The stored uuid is only sent while it has not expired.
        if (currentDate.getTime() > expiresAt)
            currentDate.getTime();
        else
        {
            currentDate.getTime();
            currentUuid = preferenceUuid;
        }

        if (!StringUtils.isEmpty(currentUuid)) {
            // The uuid goes in a synapse_kddi_uuid cookie, the same name parseCookies reads back
            // from replies.
            final Header cookie = new Header("Cookie", "synapse_kddi_uuid=" + currentUuid);
            headers.add(cookie);
        }
    }

    /**
     * The API host, or, when the system property smartpass.api.base_url is set (the app's setting
     * that points every server at one local stand-in server), that URL without its last '/'.
     */
    static String host() {
        final String override = System.getProperty("smartpass.api.base_url");
        if (StringUtils.isEmpty(override)) {
            return "https://api.service.example";
        }
        // Only one trailing '/' is removed, so paths that start with '/' join the override with a
        // single slash.
        return override.endsWith("/") ? override.substring(0, override.length() - 1) : override;
    }

    public final void addParameter(String name, String value) {
        url = ApiUtils.addQueryParameter(url, name, value);
    }

    public final Request build() {
        toString();
        return new Request(method, url, headers, body);
    }

    @Override
    public final String toString() {
        StringBuilder output = new StringBuilder();
        output.append("Method = ").append(method).append("\n");
        output.append("Url = ").append(url).append("\n");
        for (Header header : headers)
            output.append("Header: name = ").append(header.name).append(", value = ").append(header.value).append("\n");
        if (body != null)
            output.append("Mime type = ").append(body.mimeType);
        return output.toString();
    }
}
