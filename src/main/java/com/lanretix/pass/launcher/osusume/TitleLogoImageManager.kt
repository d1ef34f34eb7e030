/*
 * Keeps downloaded light and dark title logo images on disk in step with the logo list stored in
 * AppPreferences. loadLogos picks the list for the current layout mode and passes it, with the
 * saved list, to refreshLogos. refreshLogos reuses files whose URL pair is unchanged, deletes the
 * rest, saves the new list and downloads whatever is missing. Each finished download writes its
 * paths back into the saved list through updateItemPaths. notifyDownloadCompletion then broadcasts
 * once every downloadable saved item has both files, and getInstance hands out one shared
 * instance.
 */
package com.lanretix.pass.launcher.osusume

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.http.xml.VersionResponse.TitleLogoItems
import com.lanretix.pass.launcher.x.any.http.CoilUtil
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.TitleLogoRepository
import java.io.File

class TitleLogoImageManager constructor(val appPrefs: AppPreferences, val logoRepository: TitleLogoRepository) {
    fun refreshLogos(context: Context, newLogos: TitleLogoItems?, oldLogos: TitleLogoItems?) {
        val newItems: List<TitleLogoItems.Item>? = newLogos?.items
        val oldItems: List<TitleLogoItems.Item>? = oldLogos?.items
        // A null new list deletes every old file and clears the saved list, so nothing is
        // downloaded.
        if (newItems == null) {
            if (oldItems != null) {
                deleteFiles(oldItems)
            }
            appPrefs.saveTitleLogoItems(null)
            return
        }

        val itemsToDownload = ArrayList<TitleLogoItems.Item>()
        // With no old list, new items are queued as they are, without their paths being reset.
        if (oldItems == null) {
            itemsToDownload.addAll(newItems)
        } else {
            for (newItem in newItems) {
                // The new item's paths start cleared and are filled only from a matching old item
                // whose file still exists; otherwise the item is downloaded.
                newItem.lightFilePath = null
                newItem.darkFilePath = null
                for (oldItem in oldItems) {
                    // Items match only when both URLs are equal. For example, a new item with the
                    // same light URL but a changed dark URL finds no match and is downloaded in
                    // full.
                    if (TextUtils.equals(newItem.lightImageUrl, oldItem.lightImageUrl)
                        && TextUtils.equals(newItem.darkImageUrl, oldItem.darkImageUrl)) {
                        val filePath = oldItem.lightFilePath
                        if (filePath != null && File(filePath).exists()) {
                            newItem.lightFilePath = filePath
                            // Clearing the old path hands the file over to the new item, so
                            // deleteFiles below leaves it on disk.
                            oldItem.lightFilePath = null
                        }
                        val darkFilePath = oldItem.darkFilePath
                        if (darkFilePath != null && File(darkFilePath).exists()) {
                            newItem.darkFilePath = darkFilePath
                            oldItem.darkFilePath = null
                        }
                        // Only the first matching old item is used.
                        break
                    }
                }
                // If either file is missing, both images are fetched again.
                if (TextUtils.isEmpty(newItem.lightFilePath)
                    || TextUtils.isEmpty(newItem.darkFilePath)) {
                    itemsToDownload.add(newItem)
                }
            }
            // Deletes every old file that was not handed over above.
            deleteFiles(oldItems)
        }
        // The list is saved before any download starts, so updateItemPaths can later find and
        // patch these items in the saved list.
        appPrefs.saveTitleLogoItems(newLogos)
        if (itemsToDownload.isEmpty()) {
            return
        }

        val downloadingItems: MutableList<TitleLogoItems.Item> = ArrayList(itemsToDownload)
        for (item in itemsToDownload) {
            // Items that lack either URL are never fetched, and notifyDownloadCompletion skips
            // them too, so they do not hold back the broadcast.
            if (!TextUtils.isEmpty(item.lightImageUrl) && !TextUtils.isEmpty(item.darkImageUrl)) {
                val darkImageUrl = item.darkImageUrl!!
                CoilUtil.downloadImage(
                        context,
                        item.lightImageUrl!!,
                        { lightFilePath ->
                            item.lightFilePath = lightFilePath
                            // The dark image is requested only after the light request returns a
                            // path.
                            CoilUtil.downloadImage(
                                    context,
                                    darkImageUrl,
                                    { darkFilePath ->
                                        item.darkFilePath = darkFilePath
                                        // Both paths are written to the saved list before the
                                        // completeness check reads it.
                                        updateItemPaths(item)
                                        synchronized(downloadingItems) {
                                            downloadingItems.remove(item)
                                        }
                                        notifyDownloadCompletion(context)
                                    },
                                    {
                                        synchronized(downloadingItems) {
                                            downloadingItems.remove(item)
                                        }
                                    })
                        },
                        {
                            synchronized(downloadingItems) {
                                downloadingItems.remove(item)
                            }
                        })
            } else {
                synchronized(downloadingItems) {
                    downloadingItems.remove(item)
                }
            }
        }
    }

    /**
     * NORMAL and DARK read the same list, and only UQ reads its own; the saved list is the old
     * side of the comparison.
     */
    fun loadLogos(context: Context) {
        val newLogos: TitleLogoItems? = when (MainActivity.LayoutMode.current()) {
            MainActivity.LayoutMode.NORMAL -> appPrefs.getTitleLogoItems()
            MainActivity.LayoutMode.DARK -> appPrefs.getTitleLogoItems()
            MainActivity.LayoutMode.UQ -> appPrefs.getUqTitleLogoItems()
        }
        refreshLogos(context, newLogos, appPrefs.getSavedTitleLogoItems())
    }

    /**
     * Items with null or empty paths are skipped, and the result of delete is not checked.
     */
    fun deleteFiles(items: List<TitleLogoItems.Item>) {
        for (item in items) {
            if (!TextUtils.isEmpty(item.lightFilePath)) {
                File(item.lightFilePath!!).delete()
            }
            if (!TextUtils.isEmpty(item.darkFilePath)) {
                File(item.darkFilePath!!).delete()
            }
        }
    }

    fun notifyDownloadCompletion(context: Context) {
        val logos = appPrefs.getSavedTitleLogoItems()
        // Broadcasts only when every saved item with both URLs has both paths. A null list never
        // broadcasts, and an empty list always does.
        if (logos?.items?.all { TextUtils.isEmpty(it.lightImageUrl) || TextUtils.isEmpty(it.darkImageUrl) || (!TextUtils.isEmpty(it.lightFilePath) && !TextUtils.isEmpty(it.darkFilePath)) } == true) {
            // The broadcast is delivered only in-process through LocalBroadcastManager, to
            // receivers registered for this action string.
            val intent = Intent("com.lanretix.pass.launcher.osusume.HeaderLogoImageManager.ACTION_DOWNLOAD_COMPLETION")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * Every saved item whose two URLs equal the downloaded item's gets its paths, so duplicates
     * are all updated; when there is no saved list, nothing is written.
     */
    fun updateItemPaths(downloadedItem: TitleLogoItems.Item) {
        val logos = appPrefs.getSavedTitleLogoItems()
        logos?.items?.let { items ->
            for (item in items) {
                if (TextUtils.equals(downloadedItem.lightImageUrl, item.lightImageUrl)
                    && TextUtils.equals(downloadedItem.darkImageUrl, item.darkImageUrl)) {
                    item.lightFilePath = downloadedItem.lightFilePath
                    item.darkFilePath = downloadedItem.darkFilePath
                }
            }
            appPrefs.saveTitleLogoItems(logos)
        }
    }

    companion object {
        @JvmField
        var instance: TitleLogoImageManager? = null

        /**
         * Creates the instance on the first call; later calls return it and ignore their
         * arguments.
         */
        @Synchronized
        fun getInstance(appPrefs: AppPreferences, logoRepository: TitleLogoRepository): TitleLogoImageManager {
            if (instance == null) {
                instance = TitleLogoImageManager(appPrefs, logoRepository)
            }
            return instance!!
        }
    }
}
