/*
 * Lists the accepted environment meta-data values and link prefixes; initialize pairs "release"
 * with "" and the test environments with "test.".
 */
package com.lanretix.android.lola.client;

import java.util.Arrays;
import java.util.List;

public class Constants {
    public static final List<String> environments = Arrays.asList("release", "test_k1", "test_k3");
    public static final List<String> linkPrefixes = Arrays.asList("", "test.");
}
