/*
 * Empty interface that DashMediaSourceStrategy implements; it declares no members.
 */
package com.obbedex.bvott.playback.domain

interface TargetMediaSourceStrategy
