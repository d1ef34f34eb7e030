/*
 * Combines the core player, time bar and cast menu inflater interfaces into one type.
 */
package com.obbedex.bvott.playback.ui.mobile

import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarInflater

interface ComponentViewInflater : CorePlayerViewInflater,
    TimeBarInflater,
    CastMenuItemViewInflater
