/*
 * Text view for error messages. Its side and bottom padding, text size and white background all
 * come from dimension resources and are set in the three-argument constructor, which the other two
 * constructors call.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanretix.android.smartpass.R;

public class ErrorMessageView extends AppCompatTextView
{
    public ErrorMessageView(Context context)
    {
        this(context, null);
    }

    public ErrorMessageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ErrorMessageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        int margin = context.getResources()
            .getDimensionPixelSize(R.dimen.error_message_view_margin_side);
        int bottom = context.getResources()
            .getDimensionPixelSize(R.dimen.error_message_view_margin_bottom);
        setPadding(margin, 0, margin, bottom);
        float size = context.getResources()
            .getDimensionPixelSize(R.dimen.error_message_view_text_size);
        // The size was read in pixels, so the unit is given as pixels. With the default sp unit it
        // would be scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setBackgroundColor(Color.WHITE);
    }

}
