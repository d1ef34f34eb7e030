/*
 * Declares an empty final class with no fields or methods.
 */
package com.sybedor.synapse.kddi.android.library.util;

public final class IntentUtils {
}
