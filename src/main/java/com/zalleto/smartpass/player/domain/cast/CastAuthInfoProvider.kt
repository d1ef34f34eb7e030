/*
 * Declares the cast authentication info provider type, which has no members.
 */
package com.zalleto.smartpass.player.domain.cast

interface CastAuthInfoProvider
