/*
 * Bundles an EntryPointApi with a KarutaLogger so both are passed as one value.
 */
package com.zalleto.karuta.playback.sdk

class EntryPointHolder(
  val entryPointApi: EntryPointApi,
  val logger: KarutaLogger,
)
