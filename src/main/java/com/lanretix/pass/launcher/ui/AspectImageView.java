/*
 * An image view that sizes its height from the bitmap's aspect ratio at the width it is given. On
 * the first measure after a new image, it reduces the bitmap dimensions to their smallest ratio
 * and scales the width by that ratio. It writes the result into its own layout params and into an
 * optional linked view's, then disables itself until the next image resets the mode. Non-bitmap
 * drawables and zero-sized bitmaps are measured normally.
 */
package com.lanretix.pass.launcher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectImageView extends AppCompatImageView {
    public AspectBase aspectBase;
    public AspectBase defaultAspectBase;
    public OnHeightUpdateListener heightUpdateListener;

    /**
     * Lets a caller supply a second view whose layout height is kept equal to this image's
     * computed height.
     */
    public static interface OnHeightUpdateListener {
        /** The view whose height follows this image's. */
        View getSyncedView();
    }

    /**
     * Both the current and the default mode start as WIDTH, so ratio sizing is on unless changed.
     */
    public AspectImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AspectBase aspectBase = AspectBase.WIDTH;
        this.defaultAspectBase = aspectBase;
        this.aspectBase = aspectBase;
    }

    /**
     * Euclid's algorithm. Example: gcd(1920, 1080) steps through (1080, 840), (840, 240), (240,
     * 120), (120, 0) and gives 120. gcd(0, 0) is 0.
     */
    public static int gcd(int a, int b) {
        return b != 0 ? gcd(b, a % b) : a;
    }

    private Point getBitmapDrawableRatio() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int gcd = gcd(width, height);
        // A zero dimension would give a zero or undefined ratio, so such bitmaps fall back to
        // normal measuring.
        if (width == 0 || height == 0 || gcd == 0) {
            return null;
        }
        // Example: 1920x1080 reduces to (16, 9).
        return new Point(width / gcd, height / gcd);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Derive the height from the bitmap's aspect ratio once for each newly set image.
        if (this.aspectBase == AspectBase.WIDTH) {
            Point bitmapDrawableRatio = getBitmapDrawableRatio();
            if (bitmapDrawableRatio != null) {
                // Example: ratio (16, 9) gives f = 0.5625, so a width of 720 gives height (int)
                // 405.0 = 405. The cast truncates any fraction.
                float f = (float) bitmapDrawableRatio.y / bitmapDrawableRatio.x;
                int size = View.MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) (size * f);
                // The view needs layout params here, so it must already belong to a parent layout.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = height;
                setLayoutParams(layoutParams);
                OnHeightUpdateListener onHeightUpdateListener = this.heightUpdateListener;
                if (onHeightUpdateListener != null) {
                    // Keep the linked view's height in step with this image.
                    View view = onHeightUpdateListener.getSyncedView();
                    ViewGroup.LayoutParams syncedLayoutParams = view.getLayoutParams();
                    // The linked view is updated only when its height differs, which avoids an
                    // extra layout request.
                    if (syncedLayoutParams.height != height) {
                        syncedLayoutParams.height = height;
                        view.setLayoutParams(syncedLayoutParams);
                    }
                }
                setMeasuredDimension(size, height);
                int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                // The specs are rebuilt with the computed sizes but the original modes, then
                // passed on to the superclass measure below.
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, widthMode);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, heightMode);
                // Switching to NONE stops later measures from recalculating until setImageBitmap
                // or setImageDrawable restores the default mode.
                this.aspectBase = AspectBase.NONE;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Setting both fields means NONE also disables sizing for images set later.
     */
    public void setAspectBase(AspectBase aspectBase) {
        this.aspectBase = aspectBase;
        this.defaultAspectBase = aspectBase;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.aspectBase = this.defaultAspectBase;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        this.aspectBase = this.defaultAspectBase;
        super.setImageDrawable(drawable);
    }

    public void setOnHightUpdate(OnHeightUpdateListener onHeightUpdateListener) {
        this.heightUpdateListener = onHeightUpdateListener;
    }

    public enum AspectBase {
        NONE,
        WIDTH
    }
}
