/*
 * A dated tag-cloud resource holding editorial tags, read by TagsResponse. isValid combines the
 * inherited isShow check with pruning untitled tags from editorial_tags in place, and
 * getDiffMillisFromPublicStarted tells TagsResponse how long ago the cloud was published.
 * EditorialTag sorts by priority, builds its link from LINK_URL, and sends one impression event
 * until resetImpressionLog clears its flag.
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.LogUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TagCloud extends SmartPassApiResource {
    private static final String TAG = "TagCloud";
    private static final String LINK_URL = "https://web.portal.example/tag/";

    @SerializedName(value = "editorial_tags")
    List<EditorialTag> editorial_tags;

    /**
     * 公開日時からの経過時間（ミリ秒）
     * @param now 現在時刻（ミリ秒）
     * @return　公開日時が取得できない場合は -1 / それ以外は値が入る
     */
    long getDiffMillisFromPublicStarted(long now) {
        // For example now 10000 with public_started parsed to 4000 gives 6000; a public_started
        // that parse cannot turn into a Date gives -1.
        Date dt = parse(public_started);
        if (dt == null) {
            return -1;
        }
        return now - dt.getTime();
    }

    public boolean isValid(long now) {
        // A cloud that fails isShow is rejected before its tags are touched, so its list is left
        // as it was.
        if (!isShow(now)) {
            return false;
        }
        if (editorial_tags == null || editorial_tags.isEmpty()) {
            return false;
        }
        // タイトルが空のタグは除外する
        Iterator<EditorialTag> it = editorial_tags.iterator();
        // This changes editorial_tags itself, so calling isValid also removes untitled tags for
        // every later reader of the list.
        while (it.hasNext()) {
            EditorialTag tag = it.next();
            LogUtil.e(TAG, "isValid tag.title=" + tag.title);
            if (TextUtils.isEmpty(tag.title)) {
                it.remove();
            }
        }
        return !editorial_tags.isEmpty();
    }

    @Override
    public String toString() {
        return "TagCloud{" +
                "editorial_tags=" + editorial_tags +
                '}';
    }

    /**
     * Natural order is ascending priority, which TagsResponse relies on when it sorts each cloud's
     * tags.
     */
    public static class EditorialTag implements Comparable<EditorialTag>{
        @SerializedName(value = "id")
        String id;
        @SerializedName(value = "title")
        public String title;
        @SerializedName(value = "priority")
        public int priority;
        private boolean mSendImpressionLog = false;

        /**
         * The id is appended to LINK_URL as it stands, without encoding.
         */
        public @Nullable String getUrl() { return LINK_URL.concat(id); }

        @Override
        public int compareTo(EditorialTag o) {
            // Lower priority sorts first; priorities 1 and 5 give -4, placing 1 ahead.
            return priority - o.priority;
        }

        @Override
        public String toString() {
            return "EditorialTag{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", priority=" + priority +
                    '}';
        }

        public void sendImpressionLog(Context context, int position) {
            // The flag makes repeated calls send nothing until resetImpressionLog runs, so one
            // impression is logged per reset.
            if (!mSendImpressionLog) {
                String value = id + "_" + title;
                AnalyticsUtility.Mediba.LogInfo logInfo = new AnalyticsUtility.Mediba.LogInfo("人気のキーワード", position);
                // For id "12", title "cats" and position 3, the label is "人気のキーワード_imp_3枠目" and
                // the value "12_cats".
                AnalyticsUtility.Mediba.sendEvent(context, "ホーム", "人気のキーワード_imp_" + position + "枠目", value, logInfo);
                mSendImpressionLog = true;
            }
        }

        public void resetImpressionLog() {
            mSendImpressionLog = false;
        }

        /**
         * Same id_title format as the value sent by sendImpressionLog.
         */
        public String createLabelText() {
            return id + "_" + title;
        }
    }
}
