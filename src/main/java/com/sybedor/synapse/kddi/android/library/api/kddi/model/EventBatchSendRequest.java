package com.sybedor.synapse.kddi.android.library.api.kddi.model;

import com.sybedor.synapse.kddi.android.library.SynapseConfig;
import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import java.util.ArrayList;

/**
 * Batch of events. sourceId is read from SynapseConfig.baseURL at construction, and events always
 * starts empty.
 */
public class EventBatchSendRequest {
    public final String sourceId;

    public String message;
    public Boolean hasMessage;

    public final ArrayList<Event> events;

    public EventBatchSendRequest() {
        this.sourceId = SynapseConfig.baseURL;
        this.events = new ArrayList<>();

        if (!StringUtils.isEmpty("")) {
            this.message = "";
            this.hasMessage = false;
        }
    }
}
