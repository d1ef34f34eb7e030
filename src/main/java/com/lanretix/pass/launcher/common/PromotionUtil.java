/*
 * Decodes promotion.jpg from the app cache's Promotion folder, giving null when BitmapFactory
 * cannot decode it.
 */
package com.lanretix.pass.launcher.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PromotionUtil
{

    public static Bitmap loadPromotionBitmap(final Context context)
    {
        return BitmapFactory.decodeFile(context.getCacheDir().getAbsolutePath() + "/Promotion/promotion.jpg");
    }
}
