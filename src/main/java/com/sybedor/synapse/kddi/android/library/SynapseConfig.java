package com.sybedor.synapse.kddi.android.library;

/**
 * The library's settings. baseURL is the menu name the app registers at start-up; every request
 * sends it as menu_name, and an event batch takes it as its source id.
 */
public final class SynapseConfig {
    public static String baseURL;

    private SynapseConfig() {
    }
}
