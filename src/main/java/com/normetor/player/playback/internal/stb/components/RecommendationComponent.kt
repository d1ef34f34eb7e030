/*
 * Declares a UIComponent for RecommendationStateEvent; unlike the control and title components it
 * is not open, so it cannot be subclassed.
 */
package com.normetor.player.playback.internal.stb.components

import android.annotation.SuppressLint
import com.normetor.player.playback.internal.stb.components.event.RecommendationStateEvent
import com.normetor.player.playback.player.stb.util.component.UIComponent

@SuppressLint()
class RecommendationComponent: UIComponent<RecommendationStateEvent>
