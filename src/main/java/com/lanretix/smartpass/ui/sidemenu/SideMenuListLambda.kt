/*
 * Picks one behaviour from an integer kind fixed at construction. Invoke first casts its argument
 * to the type that kind expects, so a mismatched argument throws ClassCastException even in
 * branches that only return Unit.
 */
package com.lanretix.smartpass.ui.sidemenu

import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

// Kinds 8 to 11 supply keys and content types for the side menu list; the others are no-op callbacks.
class SideMenuListLambda(
  private val kind: Int
) : Function1<Any?, Any?> {
  override fun invoke(args: Any?): Any? = when (kind) {
    0 -> {
      args as SideMenuUiData.Banner
      Unit
    }

    1 -> {
      args as SideMenuUiData.LinkItem
      Unit
    }

    2 -> {
      args as SynapseAppItem
      Unit
    }

    3 -> {
      args as SynapseAppItem
      Unit
    }

    4 -> {
      args as SideMenuUiData.Banner
      Unit
    }

    5 -> {
      args as SideMenuUiData.LinkItem
      Unit
    }

    6 -> {
      args as SynapseAppItem
      Unit
    }

    7 -> {
      args as SynapseAppItem
      Unit
    }

    8 -> {
      args as SideMenuUiData.Banner
      "SideMenuBanner"
    }

    // Kinds 9 and 11 return the same string, one for link rows and one for synapse rows.
    9 -> {
      args as SideMenuUiData.LinkItem
      "SideMenuItem"
    }

    // Returning the id makes a synapse row's key follow its item rather than its position.
    10 -> {
      val item = args as SideMenuSynapseItem
      item.id
    }

    11 -> {
      args as SideMenuSynapseItem
      "SideMenuItem"
    }

    12 -> {
      args as SideMenuUiData.Banner
      Unit
    }

    13 -> {
      args as SideMenuUiData.LinkItem
      Unit
    }

    14 -> {
      args as SynapseAppItem
      Unit
    }

    else -> {
      // Kinds above 14 and negative kinds all land here.
      args as SynapseAppItem
      Unit
    }
  }
}
