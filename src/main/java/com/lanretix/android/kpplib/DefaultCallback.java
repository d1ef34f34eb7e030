/*
 * Package-private class that implements KppLibCallback and declares no members of its own.
 */
package com.lanretix.android.kpplib;

class DefaultCallback implements KppLibCallback {
}
