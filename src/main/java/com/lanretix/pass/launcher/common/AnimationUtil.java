/*
 * Plays the image_fade_in animation on a view, but only on API 21 or later. On older devices the
 * view appears without animation.
 */
package com.lanretix.pass.launcher.common;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.lanretix.android.smartpass.R;

public class AnimationUtil {
    public static void startImageFadeIn(@NonNull Context context, @NonNull View view) {

        LogUtil.info("AnimationUtil", "startImageFadeIn");

        if (Build.VERSION.SDK_INT >= 21) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_fade_in);
            view.startAnimation(animation);
        }

    }
}
