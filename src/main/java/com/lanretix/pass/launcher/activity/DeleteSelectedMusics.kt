package com.lanretix.pass.launcher.activity

import android.app.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Deletes the checked entries, then returns to list mode on the main thread.
internal suspend fun TabFavoriteMusicListFragmentOld.deleteSelectedMusics(dialog: Dialog) {
    // Only selected items with a non-null id are collected. Selected items without an id are
    // skipped.
    val musicList = mutableListOf<String>()
    val adapter = recyclerView?.adapter as? TabFavoriteMusicListFragmentOld.MusicPlayListAdapter
    adapter?.musicList?.forEach { music ->
        val id = music.id ?: return@forEach
        if (!music.selected) {
            return@forEach
        }
        musicList.add(id)
    }
    // If nothing with an id is selected, nothing is removed.
    musicList.forEach { musicManager.removeMusic(it) }
    // setMode touches views, so it runs on the main dispatcher. It reloads the list after the
    // deletion, then the dialog is closed.
    CoroutineScope(Dispatchers.Main).launch {
        setMode(TabFavoriteMusicListFragmentOld.FavoriteMusicListMode.LIST)
        dialog.dismiss()
    }
}
