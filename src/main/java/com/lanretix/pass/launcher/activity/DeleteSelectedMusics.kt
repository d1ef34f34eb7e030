package com.lanretix.pass.launcher.activity

import android.app.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Deletes the checked entries, then returns to list mode on the main thread.
internal suspend fun TabFavoriteMusicListFragment.deleteSelectedMusics(dialog: Dialog) {
    // Only selected items with a non-null id are collected. Selected items without an id are
    // skipped.
    val musicList = mutableListOf<String>()
    val adapter = recyclerView?.adapter as? TabFavoriteMusicListFragment.MusicPlayListAdapter
    adapter?.dataSet?.forEach { music ->
        val id = music.id ?: return@forEach
        if (!music.isSelected) {
            return@forEach
        }
        musicList.add(id)
    }
    // If nothing with an id is selected, this is called with an empty list.
    musicManager.deleteMusics(musicList)
    // setMode touches views, so it runs on the main dispatcher. It reloads the list after the
    // deletion, then the dialog is closed.
    CoroutineScope(Dispatchers.Main).launch {
        setMode(TabFavoriteMusicListFragment.FavoriteMusicListMode.LIST)
        dialog.dismiss()
    }
}
