/*
 * Lays out popular keyword chips in a wrapping flex row, one clickable chip per tag chosen for the
 * current time, and tracks impressions chip by chip. bindTags adds a KeywordView for each tag and
 * wires its click to reportTagClick with a 1-based number. sendImpressionLog tests each chip
 * against the caller's clip rectangle and logs or resets it through the chip, which forwards to
 * its tag. resetImpressionLog resets every chip.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.http.smartpass.TagCloud;
import com.lanretix.pass.launcher.http.smartpass.TagsResponse;

import java.util.List;

public class PopularKeywordView extends FlexboxLayout implements ISendImpressionLog {
    private static final String TAG = "PopularKeywordView";

    public PopularKeywordView(Context context) {
        this(context, null);
    }

    public PopularKeywordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopularKeywordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);


        // Wrapping lets chips flow onto new lines; dividers before the first item and between
        // items, drawn with the divider drawable, provide the gaps.
        setFlexWrap(FlexWrap.WRAP);
        setShowDivider(SHOW_DIVIDER_BEGINNING | SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(AppCompatResources.getDrawable(context, R.drawable.popular_keyword_divider));


        int contentSidePadding = getResources().getDimensionPixelSize(R.dimen.top_content_margin);
        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.popular_keyword_margin_bottom);
        // Side padding matches the content margin used by the other rows; bottom padding separates
        // this block from what follows.
        setPadding(contentSidePadding, 0, contentSidePadding, bottomPadding);
    }

    public void bindTags(int rank, @NonNull TagsResponse response,
                         @NonNull OsusumeContentsView.OnItemClickListener listener) {
        LogUtil.e(TAG, "bindView response=" + response);

        // Picks the tag list for the current time; a null result adds no chips.
        List<TagCloud.EditorialTag> tagList = response.getNearest(System.currentTimeMillis());

        if (tagList != null) {
            // Chips are appended after any already present. The index is copied into finalIndex
            // because the lambda can only capture an effectively final variable.
            for (int index = 0; index < tagList.size(); index++) {
                KeywordView keywordView = new KeywordView(getContext());
                TagCloud.EditorialTag tag = tagList.get(index);
                int finalIndex = index;
                keywordView.bindTag(index + 1, tag, (view) -> reportTagClick(finalIndex, listener, tag, view));
                addView(keywordView);
            }
        }

    }

    /**
     * Numbers are 1-based: index 0 gives number 1 and the label '人気のキーワード_ct_1枠目'.
     */
    private static void reportTagClick(int index, OsusumeContentsView.OnItemClickListener listener, TagCloud.EditorialTag tag, View view) {
        int number = index + 1;
        String analyticsLabel = "人気のキーワード_ct_" + number + "枠目";
        String mediBaLabel = "人気のキーワード";
        listener.onTagClick(tag, analyticsLabel, mediBaLabel, number);
    }

    /**
     * Single chip: a rounded frame holding one centred, single-line text that is ellipsized at the
     * end. It keeps its tag and its 1-based position for impression logging.
     */
    private static class KeywordView extends FrameLayout implements ISendImpressionLog {
        final TextView titleView;
        private TagCloud.EditorialTag tag;
        private int rank = 0;

        public KeywordView(Context context) {
            super(context);

            int height = getResources().getDimensionPixelSize(R.dimen.popular_keyword_height);
            // Width wraps the text; height is fixed from resources.
            setLayoutParams(new ViewGroup.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, height)
            );
            setBackgroundResource(R.drawable.top_round_corner_background);
            setForeground(AppCompatResources.getDrawable(getContext(), R.drawable.top_round_corner_foreground));

            int paddingSide = getResources().getDimensionPixelSize(R.dimen.popular_keyword_keyword_padding);
            setPadding(paddingSide, 0, paddingSide, 0);

            titleView = new TextView(context);
            addView(titleView);
            // Gravity is set on the text and on its frame layout params, so the text is centred
            // inside the text view and the text view inside the chip.
            titleView.setGravity(Gravity.CENTER);
            ((LayoutParams) titleView.getLayoutParams()).gravity = Gravity.CENTER;
            titleView.setLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine(true);
            // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.popular_keyword_keyword_text_size));
            int color;
            // The theme-aware getColor overload exists from API 23 (M); older releases use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = getResources().getColor(R.color.osusume_popular_keyword_color, getContext().getTheme());
            } else {
                color = getResources().getColor(R.color.osusume_popular_keyword_color);
            }
            titleView.setTextColor(color);
        }

        public void bindTag(int index, TagCloud.EditorialTag tag, OnClickListener clickListener) {
            // The index becomes the rank sent with this chip's impressions.
            this.rank = index;
            this.tag = tag;
            titleView.setText(tag.title);

            setOnClickListener(clickListener);
        }

        @Override
        public void sendImpressionLog(Rect parentClipRect) {
            // Does nothing until bindTag has set a tag.
            if (tag != null) {
                tag.sendImpressionLog(getContext(), rank);
            }
        }

        @Override
        public void resetImpressionLog() {
            if (tag != null) {
                tag.resetImpressionLog();
            }
        }
    }

    @Override
    public void sendImpressionLog(Rect parentClipRect) {

        // getHitRect gives this view's bounds in its parent's coordinates. Each chip's hit rect,
        // which is relative to this view, is shifted by that offset before it is compared with
        // parentClipRect. Example: this view at left 0 and top 500 with a chip at (10,20)-(110,60)
        // gives (10,520)-(110,560).
        Rect parentRect = new Rect();
        getHitRect(parentRect);

        for (int i = 0; i < getChildCount(); i++) {
            // Every child must be a KeywordView, or this cast throws ClassCastException.
            KeywordView keywordView = (KeywordView) getChildAt(i);
            Rect currentRect = new Rect();
            keywordView.getHitRect(currentRect);
            currentRect.left += parentRect.left;
            currentRect.top += parentRect.top;
            currentRect.right += parentRect.left;
            currentRect.bottom += parentRect.top;
            // Any overlap counts as visible; the chip need not lie fully inside the clip
            // rectangle.
            boolean contained = Rect.intersects(parentClipRect, currentRect);
            // While this view has zero width or height, no chip is logged or reset.
            if (parentRect.width() > 0 && parentRect.height() > 0) {
                if (contained) {
                    keywordView.sendImpressionLog(parentRect);
                } else {
                    keywordView.resetImpressionLog();
                }
            }
        }
    }

    @Override
    public void resetImpressionLog() {
        // Resets every chip, visible or not.
        for (int i = 0; i < getChildCount(); i++) {
            KeywordView keywordView = (KeywordView) getChildAt(i);
            keywordView.resetImpressionLog();
        }
    }
}
