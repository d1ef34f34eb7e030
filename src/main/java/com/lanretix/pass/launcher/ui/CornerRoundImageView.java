/*
 * Clips an image view to a shape with rounded top corners and square bottom corners.
 * onSizeChanged, and setCornerRadius through it, rebuild a shared clip path from two circles and
 * two rectangles. draw applies that path on every frame, so the path has to be rebuilt after any
 * size or radius change.
 */
package com.lanretix.pass.launcher.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 角丸の画像.
 */
public class CornerRoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF leftCircleRect = new RectF();
    private final RectF rightCircleRect = new RectF();
    private final RectF middleRect = new RectF();
    private final RectF bottomRect = new RectF();

    /**
     * Used as the diameter of each corner circle, so the visible corner radius is half this value;
     * zero until set.
     */
    private int cornerRadius;

    public CornerRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18 the view draws on a software layer. From 18 on, the default layer type is
        // kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Reuses the size handler with the current size so the path is rebuilt at once; before the
        // first layout, width and height are zero.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final int paddingTop = getPaddingTop();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();

        int radius = cornerRadius;
        // For w=200, h=100, no padding and cornerRadius=20, the circles are centred at (10,10) and
        // (190,10) with radius 10. The strip runs from x=10 to 190 across the top 20 pixels, and
        // the body runs from y=10 down to 100. Their union rounds both top corners.
        leftCircleRect.set(paddingLeft, paddingTop, paddingLeft + radius, paddingTop + radius);
        rightCircleRect.set(w - cornerRadius - paddingRight, paddingTop, w - paddingRight, paddingTop + radius);
        middleRect.set(paddingLeft + cornerRadius / 2f, paddingTop, w - cornerRadius - paddingRight + cornerRadius / 2f, paddingTop + radius);
        // The body starts halfway down the corner circles and reaches the full width and height,
        // which leaves the bottom corners square.
        bottomRect.set(paddingLeft, paddingTop + cornerRadius / 2f, w, h);

        updateClipPath();
    }

    private void updateClipPath() {
        clipPath.reset();
        clipPath.addCircle(leftCircleRect.centerX(), leftCircleRect.centerY(), cornerRadius / 2f, Path.Direction.CW);
        clipPath.addCircle(rightCircleRect.centerX(), rightCircleRect.centerY(), cornerRadius / 2f, Path.Direction.CW);
        clipPath.addRect(middleRect, Path.Direction.CW);
        clipPath.addRect(bottomRect, Path.Direction.CW);
        clipPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is undone with restoreToCount so it does not carry over to later drawing on the
        // same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
