/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.lanretix.pass.launcher.application

class FirebasePerfInitializer {
    companion object
}
