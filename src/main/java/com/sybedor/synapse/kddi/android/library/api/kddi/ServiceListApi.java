/*
 * Fetches the service list, preferring a cached copy. The cached JSON and its expiry live in
 * ServiceListCacheManager's preferences under json_string and expires_at. A non-empty cached list
 * is returned while the current time is below expires_at. Otherwise, when the device is online, a
 * GET runs, and the server's list replaces the cache only when that list has items.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi;

import android.content.Context;

import com.sybedor.synapse.kddi.android.library.SynapseConfig;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceList;
import com.sybedor.synapse.kddi.android.library.http.Request;
import com.sybedor.synapse.kddi.android.library.http.UrlConnectionTask;
import com.sybedor.synapse.kddi.android.library.preference.ServiceListCacheManager;
import com.sybedor.synapse.kddi.android.library.preference.SynapsePreferenceManager;
import com.sybedor.synapse.kddi.android.library.util.ConnectivityUtils;
import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
public final class ServiceListApi {

    public static void fetchServiceList(final Context context, final ApiCallback<ServiceList> callback) {
        if (context == null)
            return;

        final ServiceListCacheManager cacheManager = new ServiceListCacheManager(context);
        final String jsonString = cacheManager.preferences.getString("json_string", "");

        ServiceList currentServiceList;
        if (!StringUtils.isEmpty(jsonString)) {
            currentServiceList = ServiceList.fromJson(jsonString);
            // A cached list with null or no items counts as no cache, so it is never returned.
            if (currentServiceList.items == null || currentServiceList.items.size() <= 0)
                currentServiceList = null;
        } else
            currentServiceList = null;

        final Date currentDate = new Date();
        // expires_at holds epoch milliseconds from parseExpires. A value of 0, written when the
        // reply had no readable Expires header, makes the cache stale on the next call.
        if (currentServiceList != null && currentDate.getTime() < cacheManager.preferences.getLong("expires_at", 0L)) {
            callback.onSuccess(currentServiceList);
            return;
        }

        if (!ConnectivityUtils.isConnected(context)) {
            callback.onFailure();
            return;
        }

        Request[] requests = new Request[1];
        SynapseRequestBuilder builder = new SynapseRequestBuilder(context, SynapseRequestBuilder.Method.GET, "/api/partner/service_lists/show.json");
        builder.addParameter("menu_name", SynapseConfig.baseURL);
        requests[0] = builder.build();
        new UrlConnectionTask() {

            @Override
            public final void onPostExecute(ResponseSet result) {
                if (result.response.statusCode == 200) {
                    final String jsonString = result.body;
                    final ServiceList serviceList = ServiceList.fromJson(jsonString);
                    // The uuid cookie is stored for any 200 reply, even one whose list is then
                    // rejected as empty.
                    new SynapsePreferenceManager(context).saveSynapseUuid(ApiUtils.parseCookies(result.response));
                    if (serviceList.items != null && serviceList.items.size() > 0) {
                        final ServiceListCacheManager cacheManager = new ServiceListCacheManager(context);
                        final long expiresAt = ApiUtils.parseExpires(result.response);
                        // commit writes synchronously, and the expiry is written before the JSON
                        // it belongs to.
                        cacheManager.preferences.edit().putLong("expires_at", expiresAt).commit();
                        cacheManager.saveString("json_string", jsonString);
                        callback.onSuccess(serviceList);
                        return;
                    }
                }
                // Reached for non-200 replies and for lists with no items; in both cases the cache
                // is left as it was.
                callback.onFailure();
            }
        }.executeRequests(requests);
    }
}
