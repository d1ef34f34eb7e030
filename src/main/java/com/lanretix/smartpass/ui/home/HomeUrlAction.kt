/*
 * Passes url to onClick. With kind 1 it first goes through ClickThrottle, which receives a copy of
 * this action with kind 2, and that copy then calls onClick directly.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class HomeUrlAction(
   private val kind: Int,
   private val url: String,
   private val onClick: (String) -> Unit,
) : Function0<Unit> {

   override operator fun invoke() {
      when (kind) {
         // 連打防止を通してから URL を渡す
         1 -> ClickThrottle.throttleClick(HomeUrlAction(2, url, onClick))
         else -> onClick(url)
      }
   }
}
