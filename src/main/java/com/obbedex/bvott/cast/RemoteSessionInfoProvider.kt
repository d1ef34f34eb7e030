/*
 * Declares RemoteSessionInfoProvider as an interface with no members of its own.
 */
package com.obbedex.bvott.cast

interface RemoteSessionInfoProvider
