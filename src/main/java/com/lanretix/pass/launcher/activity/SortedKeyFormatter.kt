/*
 * Builds a key as sorted_<index>_<frameId>. For example, index 2 with frame id 7 gives
 * "sorted_2_7".
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

class SortedKeyFormatter : Function2<Int, TabOsusumeViewModel.StateProgress, String> {
  override fun invoke(
    index: Int,
    progress: TabOsusumeViewModel.StateProgress,
  ): String {
    val sb = StringBuilder()
    sb.append("sorted_")
    sb.append(index)
    sb.append("_")
    sb.append(progress.frameId)
    return sb.toString()
  }
}
