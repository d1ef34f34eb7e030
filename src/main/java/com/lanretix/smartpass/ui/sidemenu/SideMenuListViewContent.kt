/*
 * Every branch ignores kind and the incoming int and calls view.Content with the saved changed
 * flags, with bit 1 forced on and passed through updateChangedFlags.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposition callback that runs the view's content again.
class SideMenuListViewContent(
  private val view: SideMenuListView,
  private val changedFlags: Int,
  private val kind: Int
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, p2: Int) {
    when (kind) {
      0 -> view.Content(composer, updateChangedFlags(changedFlags or 1))
      1 -> view.Content(composer, updateChangedFlags(changedFlags or 1))
      else -> view.Content(composer, updateChangedFlags(changedFlags or 1))
    }
  }
}
