package com.sybedor.synapse.kddi.android.library;

import android.content.Context;

import com.sybedor.synapse.kddi.android.library.api.kddi.ApiCallback;
import com.sybedor.synapse.kddi.android.library.api.kddi.EventApi;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.Event;
import com.sybedor.synapse.kddi.android.library.api.kddi.model.EventBatchSendRequest;

/**
 * Collects menu events into one batch. An event equal to one already waiting is not added again
 * (a row shown twice counts once); a tracked event with sendNow sends the whole batch and starts
 * a new one.
 */
public final class SynapseAnalytics {
    private static EventBatchSendRequest pending = new EventBatchSendRequest();

    private SynapseAnalytics() {
    }

    public static synchronized void trackEvent(Context context, Event event, boolean sendNow) {
        if (!pending.events.contains(event)) {
            pending.events.add(event);
        }
        if (!sendNow) {
            return;
        }
        final EventBatchSendRequest batch = pending;
        pending = new EventBatchSendRequest();
        EventApi.sendEvents(context, batch, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
