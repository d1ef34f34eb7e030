/*
 * Keeps the global navigation's item images cached as PNG files in app storage and the navigation
 * definition saved in preferences. refresh picks the 5G or the default navigation by membership
 * and hands it to checkImages. checkImages reuses files from the saved navigation by matching
 * image URLs, deletes the leftover files, saves the new navigation and downloads what is still
 * missing. Each download is written on its own thread and its path saved back to preferences; when
 * the last pending item finishes, a local broadcast is sent. getDownloadedNavigation returns the
 * saved navigation only when every item has a file.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.base.VolleyHelper;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GlobalNavigationManager {

    /**
     * Created lazily by the synchronized getInstance; the class holds no other state.
     */
    private static GlobalNavigationManager instance;

    private GlobalNavigationManager() {
    }

    public static synchronized GlobalNavigationManager getInstance() {
        if (null == instance) {
            instance = new GlobalNavigationManager();
        }
        return instance;
    }

    public void refresh(@NonNull Context context) {

        final boolean is5GMember = PreferenceUtil.isFiveGMember(context) == Boolean.TRUE;

        VersionResponse.GlobalNavigation globalNavigation;

        if (is5GMember) {
            globalNavigation = PreferenceUtil.getFiveGGlobalNavigation(context);
        }
        else {
            globalNavigation = PreferenceUtil.getDefaultGlobalNavigation(context);
        }

        checkImages(context, globalNavigation);
    }

    public void checkImages(@NonNull Context context, @Nullable VersionResponse.GlobalNavigation globalNavigation) {

        LogUtil.debug("GlobalNavigationManager", "checkImage: " + globalNavigation);

        VersionResponse.GlobalNavigation oldGlobalNavigation = PreferenceUtil.getSavedGlobalNavigation(context);

        // With no navigation or no items, all old files are deleted and the saved navigation is
        // cleared, so getDownloadedNavigation then returns null.
        if (globalNavigation == null || globalNavigation.getItems() == null) {

            if (oldGlobalNavigation != null) {
                deleteFiles(oldGlobalNavigation.getItems());
            }

            PreferenceUtil.saveGlobalNavigation(context, (VersionResponse.GlobalNavigation) null);

            return;
        }

        final List<VersionResponse.GlobalNavigation.Item> downloadItems = new ArrayList<>();

        // Files can be reused only from a saved navigation that has items; otherwise every new
        // item is downloaded.
        if (oldGlobalNavigation != null && oldGlobalNavigation.getItems() != null) {

            for (VersionResponse.GlobalNavigation.Item newItem : globalNavigation.getItems()) {

                // Cleared first, so a path carried in the new data never counts; only a file taken
                // over from the old navigation or a new download sets it.
                newItem.setFilePath(null);

                for (VersionResponse.GlobalNavigation.Item oldItem : oldGlobalNavigation.getItems()) {

                    if (!TextUtils.equals(newItem.getImageUrl(context), oldItem.getImageUrl(context))) {

                        continue;
                    }

                    final String oldFilePath = oldItem.getFilePath();

                    if (oldFilePath != null) {

                        File file = new File(oldFilePath);

                        // Clearing the old item's path makes the deleteFiles below skip that file,
                        // so only files no new item reuses get deleted. Example: old A(a.png) and
                        // B(b.png), new B and C. B takes b.png, C is queued for download, and only
                        // a.png is deleted.
                        if (file.exists()) {
                            newItem.setFilePath(oldFilePath);

                            oldItem.setFilePath(null);
                        }
                    }

                    // Matching stops at the first old item with the same URL, even when that item
                    // had no usable file.
                    break;
                }

                if (TextUtils.isEmpty(newItem.getFilePath())) {

                    downloadItems.add(newItem);
                }
            }

            deleteFiles(oldGlobalNavigation.getItems());
        }
        else {

            downloadItems.addAll(globalNavigation.getItems());
        }

        // Saved before any download starts, with reused paths filled in and the rest empty; each
        // finished download writes its path back through updateItemFilePath.
        PreferenceUtil.saveGlobalNavigation(context, globalNavigation);

        if (!downloadItems.isEmpty()) {

            downloadImages(context, downloadItems);
        }
    }

    /**
     * Returns null while any item still lacks a file, so callers get either a complete navigation
     * or none.
     */
    public VersionResponse.GlobalNavigation getDownloadedNavigation(@NonNull Context context) {

        VersionResponse.GlobalNavigation globalNavigation = PreferenceUtil.getSavedGlobalNavigation(context);

        if (globalNavigation == null || globalNavigation.getItems() == null) {

            return null;
        }

        for (VersionResponse.GlobalNavigation.Item item : globalNavigation.getItems()) {

            if (TextUtils.isEmpty(item.getFilePath())) {

                return null;
            }
        }

        return globalNavigation;
    }

    private void deleteFiles(@NonNull List<VersionResponse.GlobalNavigation.Item> items) {

        for (VersionResponse.GlobalNavigation.Item item : items) {

            // Items without a path are skipped, and a failed delete is only logged.
            if (TextUtils.isEmpty(item.getFilePath())) continue;

            if (!new File(item.getFilePath()).delete()) {

                LogUtil.error("GlobalNavigationManager", "deleteFiles failed!");
            }
        }
    }

    private void downloadImages(@NonNull final Context context, @NonNull List<VersionResponse.GlobalNavigation.Item> items) {
        // A copy that shrinks as items finish. Every change to it happens under its lock, because
        // removals come both from Volley callbacks and from the save threads.
        final List<VersionResponse.GlobalNavigation.Item> pendingItems = new ArrayList<>(items);

        for (final VersionResponse.GlobalNavigation.Item item : items) {

            // An item without a URL is never downloaded and leaves the pending list at once.
            if (TextUtils.isEmpty(item.getImageUrl(context))) {

                synchronized (pendingItems) {

                    pendingItems.remove(item);
                }

                continue;
            }

            VolleyHelper.getImageLoader(context).get(
                    item.getImageUrl(context),
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(final ImageLoader.ImageContainer container, boolean arg1) {

                            // A response with no bitmap is not a result; the item stays pending
                            // until a bitmap or an error arrives.
                            if (container.getBitmap() != null) {

                                // PNG encoding and file writing run on a new thread for each
                                // image, off the thread that delivers the Volley callback.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        final String filePath = createImagePath(context);

                                        final boolean success = saveBitmap(filePath, container.getBitmap());

                                        // The lock also keeps the preferences read and write in
                                        // updateItemFilePath from running on two save threads at
                                        // once.
                                        synchronized (pendingItems) {

                                            if (success) {

                                                item.setFilePath(filePath);

                                                updateItemFilePath(context, item);
                                            }

                                            pendingItems.remove(item);

                                            // Only the thread that removes the last pending item
                                            // sends the completion broadcast; a failed save still
                                            // counts as finished.
                                            if (pendingItems.isEmpty()) {

                                                notifyDownloadCompletion(context);
                                            }
                                        }
                                    }
                                });

                                thread.start();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            synchronized (pendingItems) {

                                // A failed request leaves the pending list without a saved path.
                                pendingItems.remove(item);
                            }
                        }
                    });
        }
    }

    private boolean saveBitmap(@NonNull String filePath, @NonNull Bitmap bitmap) {
        boolean result = true;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);

            // A copy in ARGB_8888 is compressed and then recycled, so only the copy is recycled
            // here, not the loader's bitmap.
            Bitmap screenBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            // PNG is lossless, so the quality value of 100 has no effect.
            result = screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            screenBitmap.recycle();
        }
        catch (FileNotFoundException e) {

            LogUtil.printStackTrace("GlobalNavigationManager", e);

            // A failure to open the file is reported as false, as is a failed compress above.
            result = false;
        }
        finally {
            try {
                if (fos != null) {
                    // An error on close is ignored and does not change the result.
                    fos.close();
                }
            }
            catch (IOException e) {
                /** ignore **/
            }
        }

        return result;
    }

    private String createImagePath(@NonNull Context context) {
        final File globalNavigationDir = new File(context.getFilesDir(), "GlobalNavigation");

        // mkdir's result is not checked; if the folder is missing, saveBitmap gets
        // FileNotFoundException and returns false.
        if (!globalNavigationDir.exists()) {

            globalNavigationDir.mkdir();
        }

        // A random UUID name keeps two concurrent saves from writing to the same file.
        final File imagePath = new File(globalNavigationDir, UUID.randomUUID().toString() + ".png");

        return imagePath.getAbsolutePath();
    }

    private void updateItemFilePath(@NonNull Context context, @NonNull VersionResponse.GlobalNavigation.Item target) {
        // The navigation is read back from preferences and saved whole; the item is matched by URL
        // because target belongs to the list passed to downloadImages, not to the list read here.
        final VersionResponse.GlobalNavigation navigation = PreferenceUtil.getSavedGlobalNavigation(context);

        if (navigation == null || navigation.getItems() == null) {

            return;
        }

        for (VersionResponse.GlobalNavigation.Item item : navigation.getItems()) {

            // The first item with an equal URL and no path yet gets the path. Later items with the
            // same URL are left as they are.
            if (TextUtils.isEmpty(item.getFilePath())
                    && TextUtils.equals(target.getImageUrl(context), item.getImageUrl(context))) {

                item.setFilePath(target.getFilePath());

                break;
            }
        }

        PreferenceUtil.saveGlobalNavigation(context, navigation);
    }

    private void notifyDownloadCompletion(@NonNull Context context) {

        // The broadcast is skipped while any saved item still has no file, for example after a
        // failed save.
        if (getDownloadedNavigation(context) == null) return;

        Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Action of the local broadcast; only receivers registered with LocalBroadcastManager get it.
     */
    public static final String ACTION_DOWNLOAD_COMPLETION = "com.lanretix.pass.launcher.osusume.GlobalNavigationManager.ACTION_DOWNLOAD_COMPLETION";
}
