/*
 * Builds a vertical list of recommendation rows from a RecommendationItems source and grows it
 * page by page. bind stores the source and appends its first batch. Each tap on the more button
 * calls loadNext, appends the next batch below the existing rows and moves the button to the end.
 * Plain items become a landscape card, or a titled square card for surveys, and person items
 * become a two-cell row. Clicks go to the caller's listener with slot and category labels, and
 * impression logging is passed down to children that cross the visible area.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.activity.MainActivity;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.common.ReproUtil;
import com.lanretix.pass.launcher.http.smartpass.Content;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendationLayout extends LinearLayout implements ISendImpressionLog {
    /**
     * The source shared by bind, loadMore, the slot lookups and the labels; it is set in bind, so
     * every other path assumes bind has already run.
     */
    private RecommendationItems items;
    /**
     * Kept so the next addItems can take the button off the end. After a batch with no more rows
     * it still refers to the button already removed, and removing that again has no effect.
     */
    @Nullable
    private MoreView moreView;

    public RecommendationLayout(Context context) {
        super(context);
        // Fills the parent's width and wraps its height, so the stacked rows decide the total
        // height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    public void bind(@NonNull RecommendationItems items, @NonNull OsusumeContentsView.OnItemClickListener listener) {
        this.items = items;
        List<OsusumeItem> itemList = new ArrayList<>();
        // fillItems puts the current batch into the list, and its return value decides whether a
        // more button follows it.
        boolean moreDisplay = items.fillItems(itemList);
        addItems(itemList, moreDisplay, listener);
    }

    private void addItems(@NonNull List<OsusumeItem> itemList, boolean moreDisplay, @NonNull OsusumeContentsView.OnItemClickListener listener) {
        // Taking the old button out first keeps it below the newly appended rows instead of
        // leaving it between two batches.
        if (moreView != null) {
            removeView(moreView);
        }
        for (OsusumeItem item : itemList) {
            if (item instanceof RecommendationItem) {
                View view = createItemView((RecommendationItem) item, listener);
                // Items without content yield null and are skipped, so no empty row is added.
                if (view != null) {
                    addView(view);
                }
            } else if (item instanceof RecommendationPersonItem) {
                View view = createPersonView((RecommendationPersonItem) item, listener);
                addView(view);
            }
        }

        if (moreDisplay) {
            moreView = new MoreView(getContext());
            // The callback captures the same listener, so rows from later pages report clicks the
            // same way as the first page.
            moreView.setListener(() -> loadMore(listener));
            addView(moreView);
        }
    }

    /**
     * Advances the source to its next page and appends that page the same way bind does. It then
     * sends one analytics event whose category and action depend on whether the source is the
     * entertainment set.
     */
    private void loadMore(OsusumeContentsView.OnItemClickListener listener) {
        items.loadNext();
        List<OsusumeItem> itemList = new ArrayList<>();
        boolean moreDisplay = items.fillItems(itemList);
        addItems(itemList, moreDisplay, listener);

        String category = items.isEntertainment() ? "エンタメ/イチオシ_ct_もっと見る" : "注目のお得特典_ct_もっと見る";
        String action = items.isEntertainment() ? "エンタメ/イチオシ_もっと見る" : "注目のお得特典_もっと見る";
        AnalyticsUtility.Mediba.LogInfo logInfo = new AnalyticsUtility.Mediba.LogInfo(action);
        AnalyticsUtility.Mediba.sendEvent(getContext(), "ホーム", category, null, AnalyticsUtility.DIMENSION_TYPE.NONE, logInfo);
    }

    @Nullable
    private View createItemView(@NonNull RecommendationItem item, @NonNull OsusumeContentsView.OnItemClickListener listener) {
        if (item.getContent() != null) {
            // Slots are 1-based for reporting, so the item at index 0 becomes slot 1.
            int slotIndex = items.indexOf(item) + 1;
            if (item.isSurvey()) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                CommonTitleView titleView = new CommonTitleView(getContext());
                // The cast requires the hosting context to be MainActivity; any other context
                // throws a ClassCastException here.
                int width = ((MainActivity)getContext()).getScreenWidth();
                ContentPortraitView portraitView = new ContentPortraitView(getContext());
                // The survey card is a square whose side is the full screen width.
                portraitView.setSquareView(width);
                portraitView.setContent(item.getContent(), content -> onMassContentClick(listener, slotIndex, content));
                Boolean darkMode = PreferenceUtil.getHomeDarkMode(getContext());
                // Boolean.TRUE.equals treats a null preference as light mode instead of failing on
                // unboxing.
                if (Boolean.TRUE.equals(darkMode)) {
                    linearLayout.setBackgroundResource(R.drawable.home_5g_dark_gradient);
                    titleView.setTitleResource(R.string.top_recommendation_mass_title);
                    portraitView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    titleView.setInfo(new CommonTitleView.CommonTitleInfo(R.string.top_recommendation_mass_title));
                }
                linearLayout.addView(titleView);
                linearLayout.addView(portraitView);
                return linearLayout;
            } else {
                ContentLandscapeView landscapeView = new ContentLandscapeView(getContext());
                landscapeView.setContent(item.getContent(), slotIndex, content -> onMassItemClick(listener, slotIndex, content));
                return landscapeView;
            }
        } else {
            return null;
        }
    }

    /**
     * Reports a survey card click to the listener with its slot label, category label and slot
     * number, then records a tracking event.
     */
    private void onMassContentClick(OsusumeContentsView.OnItemClickListener listener, int position, Content content) {
        LogUtil.debug("RecommendationLayout", "createMassView#onClick:content=" + content);
        listener.onItemClick(content, getSlotLabel(position), getCategoryLabel(), position);
        ReproUtil.track("CT_Today_Recommend");
    }

    /**
     * Reports a landscape card click with the same arguments and the same tracking event as a
     * survey card.
     */
    private void onMassItemClick(OsusumeContentsView.OnItemClickListener listener, int position, Content content) {
        LogUtil.debug("RecommendationLayout", "createMassView#onClick:content=" + content);
        listener.onItemClick(content, getSlotLabel(position), getCategoryLabel(), position);
        ReproUtil.track("CT_Today_Recommend");
    }

    @NonNull
    private View createPersonView(@NonNull RecommendationPersonItem item, @NonNull OsusumeContentsView.OnItemClickListener listener) {
        // each person row holds two slots
        int slotIndex = items.indexOf(item) * 2 + 1;
        // The row is inflated with this layout as parent for its layout params but is not
        // attached; bind attaches it later through addItems.
        RecommendationPersonLayout personLayout = (RecommendationPersonLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_top_person_layout, this, false);
        // bindItem receives the left cell's slot, so the row's own impression logging uses the
        // same numbers as click reporting.
        personLayout.bindItem(item, slotIndex);

        if (item.isTopLineHidden()) {
            View lineView = personLayout.findViewById(R.id.view_person_top_line);
            lineView.setVisibility(GONE);
        }

        // Each cell's square side is half the screen width; a 1080 px screen gives 540 px squares.
        int halfWidth = ((MainActivity)getContext()).getScreenWidth() / 2;
        int contentWidth = halfWidth - 2 * getResources().getDimensionPixelSize(R.dimen.top_content_margin);
        if (item.getLeftItem() != null) {
            ViewGroup leftLayout = personLayout.findViewById(R.id.layout_person_left);
            // The post-increment gives the left cell slotIndex and leaves the next slot for the
            // right cell. For row index 2, slotIndex is 2*2+1 = 5, so the left cell is slot 5 and
            // the right one slot 6. If the left item is null, the right cell keeps the value
            // before the increment.
            addPersonItem(slotIndex++, leftLayout, item.getLeftItem(), halfWidth, contentWidth, listener);
        }
        if (item.getRightItem() != null) {
            ViewGroup rightLayout = personLayout.findViewById(R.id.layout_person_right);
            addPersonItem(slotIndex, rightLayout, item.getRightItem(), halfWidth, contentWidth, listener);
        }

        return personLayout;
    }

    /**
     * Adds a square portrait card to one half of a person row when the item has content, and adds
     * nothing otherwise.
     */
    private void addPersonItem(int slotIndex, @NonNull ViewGroup viewGroup, @NonNull RecommendationItem item, int squareSize, int width, @NonNull OsusumeContentsView.OnItemClickListener listener) {
        if (item.getContent() != null) {
            ContentPortraitView portraitView = new ContentPortraitView(getContext());
            portraitView.setSquareView(squareSize);
            portraitView.setContent(item.getContent(), content -> onPersonContentClick(listener, slotIndex, content));
            viewGroup.addView(portraitView);
        }
    }
    /**
     * Reports a person-row click to the listener like the other cards, but records a different
     * tracking event.
     */
    private void onPersonContentClick(OsusumeContentsView.OnItemClickListener listener, int position, Content ct) {
        LogUtil.debug("RecommendationLayout", "createPersonView#onClick:content=" + ct);
        listener.onItemClick(ct, getSlotLabel(position), getCategoryLabel(), position);
        ReproUtil.track("CT_You_Recommend");
    }

    @Override
    public void sendImpressionLog(Rect rect) {
        Rect childRect = new Rect();
        // This layout's own rect, in its parent's coordinates, gives the offset that maps each
        // child into the same space as rect.
        getHitRect(childRect);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof ISendImpressionLog) {
                Rect viewRect = new Rect();
                view.getHitRect(viewRect);

                // Children with zero width or height, such as ones not yet laid out, neither log
                // nor reset.
                if (viewRect.width() > 0 && viewRect.height() > 0) {
                    // Example: this layout at top 300 and a child at top 100 give the child a rect
                    // starting at 400 in the parent's space.
                    viewRect.offset(childRect.left, childRect.top);
                    // Children outside the rect are reset so they log again when they scroll back
                    // in.
                    if (Rect.intersects(rect, viewRect)) {
                        ((ISendImpressionLog) view).sendImpressionLog(rect);
                    } else {
                        ((ISendImpressionLog) view).resetImpressionLog();
                    }
                }
            }
        }
    }

    @Override
    public void resetImpressionLog() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof ISendImpressionLog) {
                ((ISendImpressionLog) view).resetImpressionLog();
            }
        }
    }

    /**
     * Builds the analytics slot label from the category prefix, the 1-based position and a slot
     * suffix; position 3 gives the prefix, then 3, then the suffix.
     */
    private String getSlotLabel(int position) {
        return (items.isEntertainment() ? "エンタメ/イチオシ_ct_" : "注目のお得特典_ct_") + position + "枠目";
    }

    /**
     * Uses the same entertainment check as getSlotLabel, so the slot and category labels always
     * name the same section.
     */
    private String getCategoryLabel() {
        return items.isEntertainment() ? "エンタメ/イチオシ" : "注目のお得特典";
    }
}
