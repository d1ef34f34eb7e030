/*
 * Marker interface with no members, extended by UniContract.Presenter.
 */
package com.normetor.player.playback.player.common

interface PaaSController
