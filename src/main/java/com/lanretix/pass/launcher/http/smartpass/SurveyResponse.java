/*
 * A list of survey Content entries that is also an OsusumeItem, with an error flag fixed at
 * construction. removeInvalidInfo drops entries that Content.isShow rejects for the Survey frame
 * and sorts the labels of the ones kept, and sort orders the list by start date, then id. Both
 * methods change the list in place.
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.osusume.OsusumeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class SurveyResponse extends ArrayList<Content> implements OsusumeItem {
    private static final String TAG = "SurveyResponse";
    private final boolean mIsError;
    /**
     * The no-argument constructor gives a non-error response; passing true gives an empty list
     * whose isError returns true.
     */
    public SurveyResponse() {
        this(false);
    }

    public SurveyResponse(boolean isError) {
        super();
        mIsError = isError;
    }

    public boolean isError() {
        return mIsError;
    }

    public void removeInvalidInfo(@NonNull Context context, boolean isAlkFailed) {

        Iterator<Content> it = iterator();
        // The time is read once, so every entry is judged against the same instant.
        long now = System.currentTimeMillis();
        while (it.hasNext()) {
            Content o = it.next();
            if (o.isShow(context, now, Content.FRAME_TYPE.Survey, isAlkFailed)) {
                o.sortLabel();
            } else {
                // Removing through the iterator lets the list shrink during the loop without a
                // ConcurrentModificationException.
                it.remove();
            }
        }
    }

    public void sort() {

        // Newest survey_started first; entries whose date cannot be parsed come last. When both
        // dates cannot be parsed, or both are equal, the higher id comes first. For example, ids 3 and 7 with equal dates give 7, 3.
        Collections.sort(this, new Comparator<Content>() {
            @Override
            public int compare(Content o1, Content o2) {
                LogUtil.e(TAG, "compare o1=" + o1.title + ", o2=" + o2.title);
                LogUtil.e(TAG, "compare o1=" + o1.survey_started + ", o2=" + o2.survey_started);
                Date dt1 = Content.parse(o1.survey_started);
                Date dt2 = Content.parse(o2.survey_started);
                if (dt1 != null && dt2 != null) {
                    // Returning 1 when dt2 is later puts o2 first, which makes the order
                    // descending by date.
                    if (dt2.after(dt1)) {
                        return 1;
                    } else if (dt2.before(dt1)) {
                        return -1;
                    }
                    // 等しい場合はidの比較で
                } else if (dt1 != null || dt2 != null) {
                    // Only one date is null here; a null dt1 returns 1 so o1 moves after o2.
                    return dt1 == null ? 1 : -1;
                }
                LogUtil.e(TAG, "compare o1.id=" + o1.id + ", o2.id=" + o2.id);     // id比較
                if (o2.id > o1.id) {
                    return 1;
                } else if (o2.id < o1.id) {
                    return -1;
                }
                return 0;
            }
        });
    }
}
