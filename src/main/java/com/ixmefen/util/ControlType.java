/*
 * Enumerates form control kinds, each mapped to its HTML type string, and marks which ones count
 * as textual.
 */
package com.ixmefen.util;

public enum ControlType {
    BUTTON("button"),
    TEXTAREA("textarea"),
    TEXT("text"),
    PASSWORD("password"),
    RADIO("radio"),
    CHECKBOX("checkbox"),
    SUBMIT("submit"),
    RESET("reset"),
    IMAGE("image"),
    SELECT("select"),
    FILE("file");

    private ControlType(String htmlType) {
        this.htmlType = htmlType;
    }

    /**
     * FILE counts as textual here, while SELECT, buttons and checkable controls do not.
     */
    public boolean isTextual() {
        switch (this) {
            case TEXTAREA:
            case TEXT:
            case PASSWORD:
            case FILE:
                return true;
            default:
                return false;
        }
    }

    public String getHtmlType() {
        return htmlType;
    }

    private final String htmlType;
}
