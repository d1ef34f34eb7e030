package com.sybedor.synapse.kddi.android.library;

import android.content.Context;

import com.sybedor.synapse.kddi.android.library.api.kddi.ApiCallback;
import com.sybedor.synapse.kddi.android.library.api.kddi.ServiceListApi;
import com.sybedor.synapse.kddi.android.library.api.kddi.ServiceNotificationApi;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceList;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceListItem;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceNotification;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceNotificationList;
import com.sybedor.synapse.kddi.android.library.preference.ServiceNotificationCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's entry point: the menu's service items (c) and the unread notification count (d).
 * The list callback given to c stays registered: each time d has fetched the notifications, the
 * items are built again from the new notifications and handed to it.
 */
public final class Synapse {
    private static SynapseListCallback listCallback;
    private static ServiceList serviceList;

    private Synapse() {
    }

    /**
     * Fetches the service list (or takes it from the cache) and hands its items, with the cached
     * notifications of each service, to the callback. A failed fetch hands nothing.
     */
    public static void c(Context context, SynapseListCallback callback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        listCallback = callback;
        ServiceListApi.fetchServiceList(appContext, new ApiCallback<ServiceList>() {
            @Override
            public void onSuccess(ServiceList result) {
                serviceList = result;
                deliverItems(appContext);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Fetches the notifications (or takes them from the cache) and hands the number of unread ones
     * to the callback; when the fetch fails, the count of the cached ones.
     */
    public static void d(final SynapseNotificationCallback callback, final Context activity) {
        ServiceNotificationApi.fetchServiceNotifications(activity, new ApiCallback<ServiceNotificationList>() {
            @Override
            public void onSuccess(ServiceNotificationList result) {
                callback.a(new ServiceNotificationCacheManager(activity).countActiveNotifications());
                deliverItems(activity);
            }

            @Override
            public void onFailure() {
                callback.a(new ServiceNotificationCacheManager(activity).countActiveNotifications());
            }
        });
    }

    static void deliverItems(Context context) {
        final SynapseListCallback callback = listCallback;
        final ServiceList list = serviceList;
        if (callback == null || list == null || list.items == null) {
            return;
        }
        final ServiceNotificationList cached = new ServiceNotificationCacheManager(context).getCachedList();
        final List<ServiceNotification> notifications = cached != null ? cached.notifications : null;
        final ArrayList<SynapseAppItem> items = new ArrayList<>();
        for (ServiceListItem service : list.items) {
            items.add(SynapseAppItem.of(service, notifications));
        }
        callback.b(items);
    }
}
