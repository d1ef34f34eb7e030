/*
 * Index-to-key function that looks up the record at the given index in items and returns the key
 * that FavoriteItemKeyFunction produces for that index and record.
 */
package com.lanretix.smartpass.ui.favorite

import com.lanretix.pass.launcher.common.VideoManager

class VideoRowItemKeyLambda(
    private val keyFunction: FavoriteItemKeyFunction,
    private val items: List<VideoManager.LocalVideoRecord>
) : Function1<Int, Any> {
    public override fun invoke(index: Int): Any {
        return keyFunction.invoke(index, items[index])
    }
}
