/*
 * Image cache for Volley's ImageLoader, backed by one static LruCache shared by every instance.
 * Each bitmap is weighed by its byte size, and the byte limit is fixed by API level when the class
 * loads. Null or empty URLs are never stored or looked up.
 */
package com.lanretix.pass.launcher.common;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {
    /**
     * Static, so all BitmapLruCache objects share the same entries, and clearCache empties it for
     * every one of them.
     */
    private static LruCache<String, Bitmap> cache;
    private static int maxSize;

    static {

        cache = new LruCache<String, Bitmap>(computeCacheSize()) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return measureBitmap(key, bitmap);
            }

            // 容量定義
            protected int measureBitmap(String key, Bitmap bitmap) {
                // Byte size of the pixel rows. For example, a 100x100 ARGB_8888 bitmap has
                // 400-byte rows, giving 400 * 100 = 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                onEntryEvicted(evicted, key, oldValue, newValue);
            }

            protected void onEntryEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Acts only when an entry was evicted or removed rather than replaced, that is
                // when newValue is null. The null check guards the static field before it is
                // assigned.
                if (cache != null && newValue == null) {
                    cache.remove(key);
                }
            }
        };

    }

    private static int computeCacheSize() {
        // The limit is 8 MiB on API 14 or later, 1 MiB on API 8 or earlier and 4 MiB in between.
        // The value is also kept in maxSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            maxSize = ((8 * 1024) * 1024);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            maxSize = ((1024) * 1024);
        } else {
            maxSize = ((4 * 1024) * 1024);
        }

        return maxSize;
    }

    public static void clearCache() {
        cache.evictAll();
    }

    @Override
    public Bitmap getBitmap(String url) {
        // TextUtils.isEmpty is true for both null and "", so both return null without touching the
        // cache.
        if (!TextUtils.isEmpty(url)) {
            return cache.get(url);
        } else {
            return null;
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Bitmaps under an empty or null URL are dropped silently.
        if (!TextUtils.isEmpty(url)) {
            cache.put(url, bitmap);
        }
    }
}
