/*
 * Supplies seek-bar preview thumbnails by index. Each index maps to a rectangle inside a sprite
 * image, which Glide loads and a BitmapCropTask crops off the main thread. loadThumbnail answers
 * from two LRU caches, or registers a LoadBitmapRequest whose callback is invoked once the crop
 * finishes. When the index has moved, it then drops prefetched entries behind the direction of
 * travel and queues callback-less requests ahead. The requests map, both caches and currentIndex
 * are shared between loadThumbnail and the async completions, which update them on the main
 * thread.
 */
package com.normetor.player.playback.internal.common.util.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.util.SparseArray
import androidx.collection.LruCache
import com.normetor.player.playback.internal.common.util.KKLog
import com.normetor.player.playback.player.common.callback.PlaybackSeekDataProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.lang.ref.WeakReference

class PlaybackSeekDataProviderImpl(
    val context: Context,
    val thumbnailMetadata: ArrayList<ThumbnailMetadata>
) : PlaybackSeekDataProvider {

    /**
     * Start times in metadata order, so entry i here matches thumbnailMetadata[i].
     */
    internal val thumbnailStarts = thumbnailMetadata.map { it.startTime }.toLongArray()
    /**
     * Holds up to 16 thumbnails that were asked for with a callback, or that were promoted from
     * prefetchCache when asked for.
     */
    private val bitmapCache = LruCache<Int, Bitmap>(16)
    /**
     * Holds up to 24 crops loaded ahead without a caller; its maxSize also caps how many prefetch
     * requests plus prefetched entries the fill loop keeps.
     */
    private val prefetchCache = LruCache<Int, Bitmap>(24)
    /**
     * Pending loads keyed by index; an entry stays until its crop is posted uncancelled or its
     * load fails, and while it stays, no second load starts for that index.
     */
    private val requests = SparseArray<LoadBitmapRequest>()

    /**
     * Stays -1 until the first valid call, so that call neither purges nor prefetches.
     */
    private var currentIndex = -1

    override fun loadThumbnail(index: Int, callback: PlaybackSeekDataProvider.ResultCallback) {
        // Out-of-range indices get null at once and leave currentIndex unchanged.
        if( (index < 0) || (index >= thumbnailMetadata.size) ) {
            KKLog.debug("PlaybackSeekDataProviderImpl", "illegal index $index")
            callback.onResult(null)
            return
        }

        var bitmap = bitmapCache.get(index)
        if (bitmap == null) {
            bitmap = prefetchCache[index]
            if (bitmap == null) {
                // not in cache yet, create a new request for it
                val loadBitmapRequest = requests[index]
                // A pending load keeps only one callback: the newest caller replaces the old one,
                // both on the request and on its crop task if the sprite has already arrived.
                if( loadBitmapRequest != null ) {
                    // add the new callback
                    loadBitmapRequest.callback = callback
                    // update the task callback
                    loadBitmapRequest.task?.callback = callback
                }else {
                    // create a new request
                    requests.put(index, LoadBitmapRequest(index, callback))
                }
            } else {
                // request already in prefetch cache, add to normal cache
                bitmapCache.put(index, bitmap)
                // Removing the entry keeps one index from taking room in both caches.
                prefetchCache.remove(index)
                callback.onResult(bitmap)
            }
        } else {
            // request is already in cache
            callback.onResult(bitmap)
        }

        if (currentIndex != index) {
            if( currentIndex != -1 ) {
                // purge previous cache if necessary
                val previousIndex = currentIndex
                // Direction of travel decides which side of the old position is stale; for
                // example, moving from 5 to 8 removes prefetched keys below 5.
                val forward = index > currentIndex

                // purge out of window entries
                for( entry in prefetchCache.snapshot() ) {
                    if( (forward && (entry.key < previousIndex)) || ( !forward && (entry.key > previousIndex)) ) {
                        prefetchCache.remove(entry.key)
                    }
                }

                // fill in request caches
                var idx = previousIndex
                val addend = if( forward ) 1 else -1
                // Walks from the old position in the direction of travel, queueing callback-less
                // loads for indices held in no cache and no request, until requests plus
                // prefetched entries reach 24 or the list ends. For example, going forward from 10
                // with 3 requests and 5 prefetched entries adds up to 16 more. Indices already
                // held are skipped but still advance idx.
                while (requests.size() + prefetchCache.size() < prefetchCache.maxSize()) {
                    if (forward && (idx >= thumbnailMetadata.size)) {
                        break
                    }

                    if (!forward && (idx < 0)) {
                        break
                    }

                    if ((bitmapCache[idx] == null) && (prefetchCache[idx] == null) && (requests[idx] == null)) {
                        requests.put(idx, LoadBitmapRequest(idx, null))
                    }

                    idx += addend
                }
            }

            currentIndex = index
        }
    }

    /**
     * Starts the Glide load of the sprite as soon as it is constructed; callback is null for
     * prefetches and may be replaced while the load is pending.
     */
    inner class LoadBitmapRequest(val index: Int, var callback: PlaybackSeekDataProvider.ResultCallback?) {
        var task: Companion.BitmapCropTask? = null

        init {
            val path = thumbnailMetadata[index].spriteUrl
            // The file's modification time keys Glide's cache, so a rewritten local sprite is
            // fetched again; File.lastModified gives 0 when the path names no existing file.
            val fileTimeStamp = File(path).lastModified().toString()

            Glide.with(context).asBitmap().load(thumbnailMetadata[index].spriteUrl).signature(ObjectKey(fileTimeStamp))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // crop with the callback registered at the time the sprite arrives
                        task = Companion.BitmapCropTask(
                            WeakReference(this@PlaybackSeekDataProviderImpl),
                            index,
                            this@LoadBitmapRequest.callback
                        ).apply { execute(resource) }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // drop the entry so a later call can request this index again
                        requests.remove(index)
                        this@LoadBitmapRequest.callback?.onResult(null)
                    }
                })
        }
    }

    companion object {
        /**
         * Crops one thumbnail out of a loaded sprite on a background thread and stores it in the
         * provider's caches; it holds the provider weakly, so a discarded provider ends the work
         * with no result.
         */
        class BitmapCropTask(
            private val providerReference: WeakReference<PlaybackSeekDataProviderImpl>,
            private val index: Int,
            var callback: PlaybackSeekDataProvider.ResultCallback?
        ) : AsyncTask<Any, Unit, Bitmap>() {
            override fun doInBackground(vararg params: Any?): Bitmap? {
                val src = params[0] as? Bitmap
                return if( (src == null) || this.isCancelled) {
                    null
                } else {
                    providerReference.get()?.let { provider ->
                        val thumbnailData = provider.thumbnailMetadata[index]
                        // The rectangle comes from the metadata at index: x and y give the
                        // top-left corner, then width by height.
                        Bitmap.createBitmap(src, thumbnailData.x, thumbnailData.y, thumbnailData.width, thumbnailData.height)
                    }
                }
            }

            override fun onPostExecute(result: Bitmap?) {
                KKLog.debug("PlaybackSeekDataProviderImpl", "thumbnail loaded ${index}")
                if (result == null) return
                // With a callback the crop goes to bitmapCache, and for a prefetch it goes to
                // prefetchCache, so only thumbnails that were asked for take up the smaller cache.
                providerReference.get()?.let { provider ->
                    (callback?.let { provider.bitmapCache }
                         ?: provider.prefetchCache).also { cache ->
                        cache.put(index, result)
                    }

                    // A cancelled task still caches its crop, but it keeps its requests entry and
                    // calls no one.
                    if (!isCancelled) {
                        provider.requests.remove(index)
                        callback?.onResult(result)
                    }
                }
            }
        }
    }
}
