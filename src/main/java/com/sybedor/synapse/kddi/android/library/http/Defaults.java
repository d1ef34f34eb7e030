/*
 * Empty package-private class with only a public no-argument constructor.
 */
package com.sybedor.synapse.kddi.android.library.http;

final class Defaults {
    public Defaults() {
    }
}
