/*
 * An ArrayList of Banner that is itself the deserialized response body. sort reorders it in place
 * for display.
 */
package com.lanretix.pass.launcher.http.smartpass;

import com.lanretix.pass.launcher.osusume.OsusumeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * レスポンス.
 */
public class BannerResponse extends ArrayList<Banner> implements OsusumeItem {

    /**
     * Sort banners from priority, then public_started, then id.
     */
    public void sort() {
        // Priority ascends, so a smaller value comes first. On equal priority, public_started goes
        // newest first, but only when both dates parse. If the dates can't be used, or are equal,
        // the larger id comes first. For example, equal priority and dates with ids 3 and 7 put 7
        // first.
        Collections.sort(this, (Banner o1, Banner o2) -> {
            final Date date1 = SmartPassApiResource.parse(o1.public_started);
            final Date date2 = SmartPassApiResource.parse(o2.public_started);
            final int compPriority = o1.priority - o2.priority;
            int compDate = 0;
            if (date1 != null && date2 != null) {
                compDate = date2.compareTo(date1);
            }
            final int compId = o2.id - o1.id;
            return compPriority == 0 ? (compDate != 0 ? compDate : compId) : compPriority;
        });
    }
}
