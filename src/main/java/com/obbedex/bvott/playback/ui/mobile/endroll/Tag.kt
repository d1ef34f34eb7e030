package com.obbedex.bvott.playback.ui.mobile.endroll

/**
 * A badge shown under the end-roll card for the next content.
 */
class Tag
