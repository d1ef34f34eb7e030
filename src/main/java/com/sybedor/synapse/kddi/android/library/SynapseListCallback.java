package com.sybedor.synapse.kddi.android.library;

import java.util.ArrayList;

/**
 * Receives the side menu's service items, each with its unread notifications.
 */
public interface SynapseListCallback {
    void b(ArrayList<SynapseAppItem> list);
}
