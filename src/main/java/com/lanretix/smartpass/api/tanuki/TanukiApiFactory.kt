/*
 * Declares the TanukiApiFactory singleton, which has no members or state.
 */
package com.lanretix.smartpass.api.tanuki

object TanukiApiFactory
