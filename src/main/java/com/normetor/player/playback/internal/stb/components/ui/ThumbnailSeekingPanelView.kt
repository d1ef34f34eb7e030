/*
 * A UIView with a Unit type argument and no members of its own.
 */
package com.normetor.player.playback.internal.stb.components.ui

import com.normetor.player.playback.player.stb.util.component.UIView

internal class ThumbnailSeekingPanelView : UIView<Unit>()
