/*
 * Declares a singleton object that has no members and holds no state.
 */
package com.lanretix.smartpass.api.nextryuuzin

object NextRyuuzinPullApiFactory
