/*
 * Holds the default base URL as a constant, read once from RLLConsts when the class initializes.
 */
package com.lanretix.remotellmodule;

public final class RLLModule {

    public static final String baseUrl = RLLConsts.getBaseUrl();
}
