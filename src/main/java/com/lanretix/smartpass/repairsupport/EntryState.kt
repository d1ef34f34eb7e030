/*
 * States of a repair entry, published by RepairSupportManager's flow.
 */
package com.lanretix.smartpass.repairsupport

sealed interface EntryState {
    data object Initialized: EntryState
    data object Incomplete: EntryState
    data object Complete: EntryState
    data object Error: EntryState
}
