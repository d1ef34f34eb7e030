package com.sybedor.synapse.kddi.android.library;

/**
 * Receives the number of unread notifications over all services of the menu.
 */
public interface SynapseNotificationCallback {
    void a(int unreadCount);
}
