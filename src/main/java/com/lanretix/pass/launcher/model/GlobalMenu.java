/*
 * Picks one stamp for a screen position from the stamp list that Gson reads from the "stamp" key.
 * findStamp narrows the list in three passes. The first keeps stamps at the position, sorted by
 * ascending priority. The second keeps those sharing the smallest priority, sorted by ascending
 * id. The third keeps those sharing the smallest id, and the first survivor is returned, or null
 * when none is left.
 */
package com.lanretix.pass.launcher.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * グローバルメニュー情報
 *
 */
public class GlobalMenu {
    /**
     * Stays null when the key is absent, which filterByPosition treats as an empty list.
     */
    @SerializedName("stamp")
    private List<Stamp> stamps;

    /**
     * スタンプ取得
     *
     * @param position スタンプ位置
     * @return スタンプ
     */
    @Nullable
    public Stamp findStamp(String position) {
        // Example: stamps (A, prio 3, id 9), (A, 1, 7), (A, 1, 4) and (B, 1, 1) become [(1,7),
        // (1,4), (3,9)]. The priority pass keeps the two priority-1 stamps as ids 4 and 7, the id
        // pass keeps id 4, and that stamp is returned.
        List<Stamp> stampList = filterByPosition(position);

        if (!CollectionUtils.isEmpty(stampList)) {
            stampList = filterSamePriority(stampList);
        }

        if (!CollectionUtils.isEmpty(stampList)) {
            stampList = filterSameId(stampList);
        }

        if (CollectionUtils.isEmpty(stampList)) {
            return null;
        }

        return stampList.get(0);
    }

    /**
     * Expects the list already sorted by id, so element 0 holds the smallest id; duplicates of
     * that id are all kept and the first one wins in findStamp.
     */
    private List<Stamp> filterSameId(List<Stamp> stampList) {
        List<Stamp> sameIdStampList = new ArrayList<>();

        for (Stamp stamp : stampList) {
            if (stamp.getId() == stampList.get(0).getId()) {
                sameIdStampList.add(stamp);
            }
        }

        return sameIdStampList;
    }

    /**
     * Expects the list sorted by priority, so element 0 has the smallest priority value, the one
     * findStamp prefers.
     */
    private List<Stamp> filterSamePriority(List<Stamp> stampList) {
        List<Stamp> samePriorityStampList = new ArrayList<>();

        for (Stamp stamp : stampList) {
            if (stamp.getPriority() == stampList.get(0).getPriority()) {
                samePriorityStampList.add(stamp);
            }
        }

        Collections.sort(samePriorityStampList, (left, right) -> compareId(left, right));
        return samePriorityStampList;
    }

    private static int compareId(Stamp lhs, Stamp rhs) {
        return lhs.getId() - rhs.getId();
    }

    private List<Stamp> filterByPosition(String position) {
        List<Stamp> filteredStampList = new ArrayList<>();

        if (stamps == null) {
            return filteredStampList;
        }

        for (Stamp stamp : stamps) {
            // TextUtils.equals treats two nulls as equal, so a null position matches stamps that
            // have no position.
            if (TextUtils.equals(stamp.getPosition(), position)) {
                filteredStampList.add(stamp);
            }
        }

        Collections.sort(filteredStampList, (left, right) -> comparePriority(left, right));
        return filteredStampList;
    }

    private static int comparePriority(Stamp lhs, Stamp rhs) {
        // Ascending order by getPriority, whose values are clamped to 1..255.
        return lhs.getPriority() - rhs.getPriority();
    }
}
