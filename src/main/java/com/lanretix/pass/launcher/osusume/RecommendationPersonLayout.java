/*
 * Logs impressions for one two-cell person row. bindItem copies the row's left and right Content
 * and the left cell's slot number. sendImpressionLog reports each content not yet logged, the
 * right one at the next slot. resetImpressionLog clears both flags so they can be logged again.
 * The logged flag is kept on each Content, not in this view.
 */
package com.lanretix.pass.launcher.osusume;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.http.smartpass.Content;

public class RecommendationPersonLayout extends LinearLayout implements ISendImpressionLog {
    /**
     * The left cell's 1-based slot; the right cell is always logged at slotIndex + 1.
     */
    private int slotIndex;
    @Nullable
    private Content leftContent;
    @Nullable
    private Content rightContent;

    /**
     * The two-argument constructor is the one that XML inflation calls.
     */
    public RecommendationPersonLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    void bindItem(@NonNull RecommendationPersonItem item, int slotIndex) {
        if (item.getLeftItem() != null) {
            leftContent = item.getLeftItem().getContent();
        }
        if (item.getRightItem() != null) {
            rightContent = item.getRightItem().getContent();
        }
        this.slotIndex = slotIndex;
    }

    @Override
    public void sendImpressionLog(Rect rect) {
        int index = this.slotIndex;
        logContentImpression(leftContent, index);
        logContentImpression(rightContent, index + 1);
    }

    private void logContentImpression(Content content, int index) {
        // The flag on Content limits each content to one event until it is reset, however many
        // scroll passes call this.
        if (content != null && !content.isSendImpressionLog()) {
            // createLabelText returns a raw Pair, so its first element is cast to the category
            // string and its second to the coupon info.
            Pair pair = content.createLabelText(getContext());
            String category = (String) pair.first;
            AnalyticsUtility.Mediba.LogInfo logInfo = new AnalyticsUtility.Mediba.LogInfo("注目のお得特典",
                    (AnalyticsUtility.Mediba.CouponInfo) pair.second, Integer.valueOf(index));
            AnalyticsUtility.Mediba.sendEvent(getContext(), "ホーム", "注目のお得特典_imp_" + index + "枠目", category, logInfo);
            content.setImpressionLog(true);
        }
    }

    @Override
    public void resetImpressionLog() {
        if (leftContent != null) {
            leftContent.setImpressionLog(false);
        }
        if (rightContent != null) {
            rightContent.setImpressionLog(false);
        }
    }
}
