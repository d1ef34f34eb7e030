/*
 * Enumerates the ways an object can be identified, each paired with a display label; allTypes
 * holds every value in declaration order.
 */
package com.ixmefen.commons.content;

import java.util.Arrays;
import java.util.List;

public enum ObjectIdentificationType {

    NAME("Name"),

    ID("ID"),

    IMAGE("Image"),

    CLASS("Class"),

    ANCHOR("Anchor"),

    TAGNAME("TagName"),

    FORM_NAME("FormName"),

    FORM_ID("FormID"),

    TYPE("Type");

    private static final List<ObjectIdentificationType> allTypes = Arrays.asList(values());

    private final String label;

    private ObjectIdentificationType(String label) {
        this.label = label;
    }

}
