/*
 * A list of TagCloud entries that is also an OsusumeItem, with an error flag fixed at
 * construction. removeInvalidInfo keeps only clouds that pass TagCloud.isValid and sorts their
 * tags by priority, and getNearest then returns the tags of the cloud published most recently
 * before now, capped at MAX_KEY_WORD_SIZE.
 */
package com.lanretix.pass.launcher.http.smartpass;

import com.lanretix.pass.launcher.osusume.OsusumeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TagsResponse extends ArrayList<TagCloud> implements OsusumeItem {

    /**
     * Upper bound on the tags getNearest returns.
     */
    private static final int MAX_KEY_WORD_SIZE = 20;
    private final boolean mIsError;
    public TagsResponse() {
        this(false);
    }

    public TagsResponse(boolean isError) {
        super();
        mIsError = isError;
    }

    public boolean isError() {
        return mIsError;
    }

    public void removeInvalidInfo(long now) {

        Iterator<TagCloud> it = iterator();
        while (it.hasNext()) {
            TagCloud o = it.next();
            // isValid has already removed untitled tags, so every kept cloud holds at least one
            // titled tag when it is sorted.
            if (o.isValid(now)) {
                // ついでにsort。優先度昇順。
                Collections.sort(o.editorial_tags);
            } else {
                it.remove();
            }
        }
    }

    /**
     *
     * @param now 現在時刻（ミリ秒）
     * @return 公開日時が一番近いTagCloudのEditorialTag一覧
     */
    public List<TagCloud.EditorialTag> getNearest(long now) {
        List<TagCloud.EditorialTag> rtn = null;
        long min = -1;
        for (TagCloud tagCloud : this) {
            long diff = tagCloud.getDiffMillisFromPublicStarted(now);
            // The first cloud is always taken, and a later one replaces it only with a strictly
            // smaller diff; diffs 5000, 2000, 3000 pick the second, and with equal diffs the
            // earlier cloud stays.
            if ((min >= 0) && (min <= diff)) {
                continue;
            }
            rtn = tagCloud.editorial_tags;
            min = diff;
        }
        if (rtn == null) {
            return null;
        }
        // 件数が多い場合は先頭20件に絞る
        if (rtn.size() > MAX_KEY_WORD_SIZE) {
            // subList returns a view over the first 20 tags, backed by the cloud's own list.
            rtn = rtn.subList(0, MAX_KEY_WORD_SIZE);
        }
        return rtn;
    }
}
