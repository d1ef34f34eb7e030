/*
 * Defines a fixed set of content compatibility versions as constants holding string values; the
 * private constructor makes these the only instances, so they can be compared by identity.
 */
package com.ixmefen.commons.content;

public class ContentCompatibilityVersion {

    public static final ContentCompatibilityVersion VERSION_NONE = new ContentCompatibilityVersion("");

    public static final ContentCompatibilityVersion VERSION_1 = new ContentCompatibilityVersion("1");

    @Deprecated
    public static final ContentCompatibilityVersion VERSION_2 = new ContentCompatibilityVersion("2");

    public static final ContentCompatibilityVersion VERSION_3 = new ContentCompatibilityVersion("3");

    // Add new versions here.

    public static final ContentCompatibilityVersion[] ALL = {
            VERSION_NONE,
            VERSION_1,
            VERSION_2,
            VERSION_3
    };

    /**
     * Returns a named constant, not the last entry of ALL, so a new version must be added to ALL
     * and returned here separately.
     */
    public static ContentCompatibilityVersion latest() {
        return VERSION_3;
    }

    private final String value;

    private ContentCompatibilityVersion(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
