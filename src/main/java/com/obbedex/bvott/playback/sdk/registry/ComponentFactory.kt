/*
 * Wraps a function that builds a Component from a Config.
 */
package com.obbedex.bvott.playback.sdk.registry

class ComponentFactory<Config, Component>(
    val func: (Config) -> Component,
)
