/*
 * Declares a public interface with no methods of its own.
 */
package com.lanretix.android.kpplib;

public interface DebugLibStateChangeListener {
}
