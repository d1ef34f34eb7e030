/*
 * List of TopArranged entries that also records whether it stands for a failed fetch. sort orders
 * the entries by their natural order, then sorts each entry's own contents.
 */
package com.lanretix.pass.launcher.http.smartpass;

import java.util.ArrayList;
import java.util.Collections;

public class ArrangedResponse extends ArrayList<TopArranged> {

    private final boolean mIsError;

    /**
     * The no-argument constructor marks a normal, non-error result and is the one Gson can use
     * when parsing.
     */
    public ArrangedResponse() {
        this(false);
    }

    public ArrangedResponse(boolean isError) {
        this.mIsError = isError;
    }

    public boolean isError() {
        return mIsError;
    }

    public void sort() {
        Collections.sort(this);
        for (TopArranged topArranged : this) {
            topArranged.sortContents();
        }
    }
}
