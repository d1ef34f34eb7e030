/*
 * A use-case object whose suspend invoke operator lets callers run it as instance().
 */
package com.normetor.player.playback.internal.stb.viewModel

class NeedShowRecommendation1 {

	suspend operator fun invoke() {
        throw NullPointerException()
    }
}
