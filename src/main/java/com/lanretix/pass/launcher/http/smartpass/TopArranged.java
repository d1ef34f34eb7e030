/*
 * A server-arranged block of Content entries with an id and title, usable as an OsusumeItem.
 * removeInvalidInfo drops entries that Content.isShow rejects and sorts the labels of those kept,
 * sortContents orders them by Content's natural order, and compareTo ranks blocks against each
 * other.
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.osusume.OsusumeItem;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TopArranged extends SmartPassApiResource implements OsusumeItem{

    @SerializedName(value = "id")
    public long id;

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "arranged")
    public List<Content> arrangedList;

    public void sortContents() {
        Collections.sort(arrangedList);
    }

    public void removeInvalidInfo(@NonNull Context context, boolean isAlkFailed) {

        Iterator<Content> it = arrangedList.iterator();
        // The time is read once so all entries are judged against the same instant.
        long now = System.currentTimeMillis();
        while (it.hasNext()) {
            Content o = it.next();
            if (o.isShow(context, now, isAlkFailed)) {
                o.sortLabel();
            } else {
                // Removal through the iterator lets arrangedList shrink during the loop.
                it.remove();
            }
        }
    }

    @Override
    public int compareTo(@NonNull SmartPassApiResource o) {
        // The inherited comparison decides first; the date and id steps only break ties.
        int rtn = super.compareTo(o);
        if (rtn == 0) {
            Date dt1 = parse(public_started);
            Date dt2 = parse(o.public_started);
            if (dt1 != null && dt2 != null) {
                // Comparing dt2 to dt1 puts the newer public_started first; when either date is
                // missing this step leaves the result at 0.
                rtn = dt2.compareTo(dt1);           // 降順
            }
        }

        // The id tiebreak applies only against another TopArranged, with the higher id first; ids
        // 3 and 7 put 7 ahead.
        if (rtn == 0 && o instanceof TopArranged) {
            TopArranged o1 = (TopArranged)o;
            if (o1.id > id) {
                rtn = 1;
            } else if (o1.id < id) {
                rtn = -1;
            }
        }
        return rtn;
    }

    public boolean hasContents() {
        // Both a null and an empty list count as having no contents.
        return (arrangedList != null && !arrangedList.isEmpty());
    }

    @Override
    public String toString() {
        return "TopArranged{" +
                "title='" + title + '\'' +
                ", arrangedList=" + arrangedList +
                '}';
    }

}
