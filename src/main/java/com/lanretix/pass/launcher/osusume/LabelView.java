/*
 * Single-line, bold, centered text badge that shows a label either as bare colored text or inside
 * a rounded, white-filled frame whose stroke and text share the label color. setLabel picks the
 * style from the label. Both styles size the view to wrap its width at a fixed height, so the view
 * must already have layout params, usually from being added to a parent.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.http.smartpass.Label;

public class LabelView extends AppCompatTextView
{
    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; text that overflows one line is cut with an end ellipsis, and
     * both sides get the same horizontal padding.
     */
    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setMaxLines(1);
        setGravity(Gravity.CENTER);
        setTextSize      (TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.label_view_text_size));
        setTypeface(null, Typeface.BOLD);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        int padding = getResources().getDimensionPixelSize(R.dimen.label_view_padding);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * The style comes from label.isUnboxed(); title and color pass through unchanged.
     */
    public void setLabel(@NonNull Label label) {
        if (label.isUnboxed()) {
            applyUnboxedLabel(label.title, label.getColor());
        } else {
            applyBoxedLabel(label.title, label.getColor());
        }
    }

    void applyUnboxedLabel(@NonNull String text, int labelColor) {
        setText(text);
        getLayoutParams().width  = ViewGroup.LayoutParams.WRAP_CONTENT;
        getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.label_view_height);
        setTextColor(labelColor);
        // A reused view may still carry the frame of an earlier boxed label.
        //noinspection deprecation
        setBackgroundDrawable(null);
    }

    void applyBoxedLabel(@NonNull String text, int labelColor) {
        // Boxed text is cut to its first 10 characters plus an ellipsis character, so a
        // 12-character title shows 11 characters.
        if (text.length() > 10) {
            text = text.substring(0, 10) + "\u2026";
        }
        setText(text);
        getLayoutParams().width  = ViewGroup.LayoutParams.WRAP_CONTENT;
        getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.label_view_height);
        int padding = getResources().getDimensionPixelSize(R.dimen.label_view_padding);
        setPadding(padding, 0, padding, 0);
        setLabelColor(labelColor);
    }

    private void setLabelColor(int frameColor) {
        int frameWidth  = getResources().getDimensionPixelSize(R.dimen.label_view_frame_width);
        int cornerRadius= getResources().getDimensionPixelSize(R.dimen.label_view_round_corner_radius);
        styleFrame(frameWidth, cornerRadius, frameColor);
    }

    /**
     * Reuses the current background when it is already a GradientDrawable, so a reused view
     * restyles its existing frame instead of making another; the fill is always white and only
     * stroke and text follow the color.
     */
    private void styleFrame(int strokeWidth, int cornerRadius, int frameColor) {
        setTextColor(frameColor);
        Drawable background = getBackground();
        GradientDrawable gd;
        if (background instanceof GradientDrawable) {
            gd = (GradientDrawable) background;
        } else {
            gd = new GradientDrawable();
        }
        gd.setStroke(strokeWidth, frameColor);
        gd.setCornerRadius(cornerRadius);
        gd.setColor(Color.WHITE);
        //noinspection deprecation
        setBackgroundDrawable(gd);
    }
}
