/*
 * Declares an interface for setting configuration repositories, with no members.
 */
package com.obbedex.bvott.playback.coreplayer.unify.core.data

interface SettingConfigRepository
