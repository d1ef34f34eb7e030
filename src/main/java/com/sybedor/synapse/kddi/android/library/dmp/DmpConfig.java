/*
 * Holds one process-wide endpoint string in a mutable static field.
 */
package com.sybedor.synapse.kddi.android.library.dmp;

public final class DmpConfig {
    public static String endpoint;
}
