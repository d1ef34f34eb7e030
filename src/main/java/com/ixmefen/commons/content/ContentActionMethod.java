/*
 * Enumerates how content is applied to a page, each method with a numeric code and a flag for
 * whether it inserts content.
 */
package com.ixmefen.commons.content;

import java.util.Arrays;
import java.util.List;

public enum ContentActionMethod {

    REPLACE(0, true),

    INSERT_BEFORE(1, true),

    INSERT_AFTER(2, true),

    TOP_OF_PAGE(3, false),

    BOTTOM_OF_PAGE(4, false);

    private static final List<ContentActionMethod> allMethods = Arrays.asList(values());

    /**
     * Scans all values linearly; an unmatched code such as 5 returns null rather than throwing.
     */
    public static ContentActionMethod fromCode(int code) {
        for(ContentActionMethod method: allMethods) {
            if(method.code == code) {
                return method;
            }
        }
        return null;
    }

    private final int code;

    private final boolean insertsContent;

    private ContentActionMethod(int code, boolean insertsContent) {
        this.code = code;
        this.insertsContent = insertsContent;
    }
}
