/*
 * A stateless row with no data, so one shared instance serves everywhere.
 */
package com.lanretix.pass.launcher.adapter

data object BottomDesTextViewHolderItem : AdapterItem
