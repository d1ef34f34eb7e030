package com.ixmefen.android.personalization;

/**
 * One attribute condition of a content action: the attribute type, the value to match, and
 * whether that value is a regular expression.
 */
public final class Attribute {
    private final String type;
    private final String value;
    private final boolean regex;

    private Attribute(String type, String value, boolean regex) {
        this.type = type;
        this.value = value;
        this.regex = regex;
    }

    public static Attribute create(String type, String value, boolean regex) {
        return new Attribute(type, value, regex);
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isRegex() {
        return regex;
    }
}
