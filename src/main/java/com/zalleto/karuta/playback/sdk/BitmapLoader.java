/*
 * Contract for fetching a bitmap by URL, returning it and also taking a String and Bitmap
 * callback.
 */
package com.zalleto.karuta.playback.sdk;

import android.graphics.Bitmap;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface BitmapLoader {
    Bitmap load(String url, Function2<String, Bitmap, Unit> callback);
}
