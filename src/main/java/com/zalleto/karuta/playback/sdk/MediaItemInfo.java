/*
 * Read-only accessors for one media item's metadata: ids, titles, artist, album, description, URL,
 * artwork, size, duration and list position.
 */
package com.zalleto.karuta.playback.sdk;

import android.graphics.Bitmap;

public interface MediaItemInfo {
    int getDurationMs();
    int getHeight();
    int getTotal();

    CharSequence getDescription();

    String getSubtitle();

    int getTrackNumber();
    int getPosition();

    int getWidth();

    String getMediaId();
    String getAlbumTitle();

    String getUrl();

    String getTitle();
    String getArtist();
    int getIndex();

    Bitmap getArtwork();
}
