/*
 * Declares an empty final class that holds no state and no behaviour.
 */
package com.lanretix.pass.launcher.activity;

public final class EmptyMarkerTwo {
}
