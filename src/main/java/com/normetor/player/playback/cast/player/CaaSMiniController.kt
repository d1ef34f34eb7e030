package com.normetor.player.playback.cast.player

import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment

/**
 * Mini-controller for cast view
 */
class CaaSMiniController : MiniControllerFragment(){
}
