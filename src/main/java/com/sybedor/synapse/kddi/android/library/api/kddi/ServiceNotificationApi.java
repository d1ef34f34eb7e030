/*
 * Fetches service notifications and keeps a merged history in ServiceNotificationCacheManager's
 * preferences. A cached list is returned while the current time is below expires_at. Otherwise,
 * when the device is online, a GET is made. A 200 reply that carries a notification list replaces
 * the stored expiry and is merged with the cached list before saving. On success the callback
 * receives the server's list, while the cache gets the merged one.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi;

import android.content.Context;
import com.sybedor.synapse.kddi.android.library.SynapseConfig;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceNotification;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceNotificationList;
import com.sybedor.synapse.kddi.android.library.http.Request;
import com.sybedor.synapse.kddi.android.library.http.UrlConnectionTask;
import com.sybedor.synapse.kddi.android.library.preference.ServiceNotificationCacheManager;
import com.sybedor.synapse.kddi.android.library.preference.SynapsePreferenceManager;
import com.sybedor.synapse.kddi.android.library.util.ConnectivityUtils;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("WeakerAccess")
public final class ServiceNotificationApi {

    public static void fetchServiceNotifications(final Context activity, final ApiCallback<ServiceNotificationList> callback) {
        final ServiceNotificationCacheManager cacheManager = new ServiceNotificationCacheManager(activity);

        final ServiceNotificationList currentNotificationList = cacheManager.getCachedList();

        final Date currentDate = new Date();
        // A missing expires_at reads as 0, so the cache then counts as stale.
        if (currentNotificationList != null && currentDate.getTime() < cacheManager.preferences.getLong("expires_at", 0L)) {
            callback.onSuccess(currentNotificationList);
            return;
        }

        if (!ConnectivityUtils.isConnected(activity)) {
            callback.onFailure();
            return;
        }

        Request[] requests = new Request[1];
        SynapseRequestBuilder builder = new SynapseRequestBuilder(activity, SynapseRequestBuilder.Method.GET, "/api/partner/service_notifications.json");
        builder.addParameter("menu_name", SynapseConfig.baseURL);
        requests[0] = builder.build();
        new UrlConnectionTask() {

            @Override
            public final void onPostExecute(ResponseSet result) {
                if (result.response.statusCode == 200) {
                    final ServiceNotificationList serviceNotificationList =
                            ServiceNotificationList.fromJson(result.body);
                    final ServiceNotificationCacheManager cacheManager = new ServiceNotificationCacheManager(activity);
                    // The cached list must be read before the clear on the next line, or the merge
                    // would lose the old notifications.
                    final ServiceNotificationList cachedList = cacheManager.getCachedList();
                    // Clearing drops every stored key, so a 200 reply without a notification list
                    // leaves no cache and no expiry behind.
                    cacheManager.preferences.edit().clear().commit();
                    new SynapsePreferenceManager(activity).saveSynapseUuid(ApiUtils.parseCookies(result.response));
                    if (serviceNotificationList.notifications != null) {
                        final long expiresAt = ApiUtils.parseExpires(result.response);
                        cacheManager.preferences.edit().putLong("expires_at", expiresAt).commit();
                        if (serviceNotificationList.notifications != null) {
                            if (cachedList != null && cachedList.notifications != null) {
                                // Merge lists.
                                ArrayList<ServiceNotification> oldItems = new ArrayList<>(cachedList.notifications);
                                ArrayList<ServiceNotification> newItems = new ArrayList<>(serviceNotificationList.notifications);
                                for (ServiceNotification item : oldItems)
                                    if (!newItems.contains(item)) {
                                        // Keep at most 20 notifications.
                                        if (newItems.size() < 20)
                                            newItems.add(item);
                                    }
                                final ServiceNotificationList merged = new ServiceNotificationList();
                                merged.notifications = newItems;
                                cacheManager.saveString("json_string", ServiceNotificationList.toJson(merged));
                            } else {
                                // With no usable cached list, the server's list is stored as it
                                // is.
                                cacheManager.saveString("json_string", ServiceNotificationList.toJson(serviceNotificationList));
                            }
                        }
                        callback.onSuccess(serviceNotificationList);
                        return;
                    }
                }
                // Reached for non-200 replies, which leave the cache untouched, and for 200
                // replies without a list.
                callback.onFailure();
            }
        }.executeRequests(requests);
    }
}
