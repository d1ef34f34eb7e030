/*
 * Holds one captured form field's name, id, value and control type, fixed at construction.
 */
package com.ixmefen.android;

import com.ixmefen.util.ControlType;

/**
 * Container for a captured form value.
 */
public class FormValue {

    private final String name;
    private final String id;
    private final String value;
    private final ControlType controlType;

    /**
     * Creates a new immutable instance.
     */
    public FormValue(CharSequence name, CharSequence id, CharSequence value, ControlType controlType) {
        // Name and id become "" when null and have each ; written as %3B; the value is stored
        // unescaped and may be null.
        this.name  = escapeSemicolons(Utils.toStringOrNull(name));
        this.id    = escapeSemicolons(Utils.toStringOrNull(id));
        this.value = Utils.toStringOrNull(value);
        this.controlType = controlType;
    }

    private static String escapeSemicolons(final String s) {
        if (s == null) {
            return "";
        }

        return s.replaceAll(";", "%3B");
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public String getValue() {
        return this.value;
    }
    public ControlType getControlType(){
        return this.controlType;
    }
}
