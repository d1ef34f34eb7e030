/*
 * Obtains the DMP string and keeps it in the static DmpConfig.endpoint, where
 * SynapseRequestBuilder adds it as a query parameter to the requests it builds. A string already
 * held is handed back without any network call. Otherwise, when the device is connected, one GET
 * goes to the idsync endpoint, and a 200 body becomes the new stored value.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi;

import android.content.Context;
import android.os.Build;
import com.sybedor.synapse.kddi.android.library.dmp.DmpConfig;
import com.sybedor.synapse.kddi.android.library.http.Header;
import com.sybedor.synapse.kddi.android.library.http.Request;
import com.sybedor.synapse.kddi.android.library.http.UrlConnectionTask;
import com.sybedor.synapse.kddi.android.library.util.ConnectivityUtils;
import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import java.util.ArrayList;

public final class DmpStringApi {

    public static void fetchDmpString(final Context activity, final ApiCallback<String> callback) {
        if (StringUtils.isEmpty(""))
            callback.onFailure();
        else {
            if (!StringUtils.isEmpty(DmpConfig.endpoint))
                callback.onSuccess(DmpConfig.endpoint);
            else if (!ConnectivityUtils.isConnected(activity))
                callback.onFailure();
            else {
                String uri = "https://tg.socdm.com/aux/idsync";
                // The two calls nest, so proto=galaxy is appended before xuid.
                final String uriWithQueryString = ApiUtils.addQueryParameter(ApiUtils.addQueryParameter(uri, "proto", "galaxy"), "xuid", "anid:");
                final Header header = new Header("User-Agent", "Synapse/18 (Android; " + Build.VERSION.RELEASE + ") Partner/18");
                final ArrayList<Header> headers = new ArrayList<>();
                headers.add(header);
                final Request[] requests = new Request[1];
                requests[0] = new Request("GET", uriWithQueryString, headers, null);
                new StringBuilder("DmpStringApi: get: ").append(uriWithQueryString);
                new UrlConnectionTask() {

                    @Override
                    public final void onPostExecute(ResponseSet result) {
                        if (result.response.statusCode == 200) {
                            // Line breaks are stripped before storing because the value is later
                            // sent as a single query parameter. Any status other than 200 leaves
                            // the stored value unchanged.
                            DmpConfig.endpoint = result.body.replace("\r", "").replace("\n", "");
                            callback.onSuccess(DmpConfig.endpoint);
                        } else {
                            callback.onFailure();
                        }
                    }
                }.executeRequests(requests);
            }
        }
    }
}
