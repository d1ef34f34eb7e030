/*
 * Thin helper over an XmlPullParser. Its attribute reads fall back to caller defaults, and its
 * event checks and advancing swallow parser exceptions. Every attribute lookup passes a null
 * namespace, so names are matched without one.
 */
package com.normetor.player.download.domain.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser {
    public static XmlPullParserFactory factory;
    public final XmlPullParser parser;

    public XmlParser(XmlPullParser parser) {
        this.parser = parser;
    }

    /**
     * A missing attribute gives defaultValue. A present but non-numeric value such as "abc" lets
     * NumberFormatException escape to the caller.
     */
    public final int getAttributeInt(String attributeName, int defaultValue) {
        String attributeValue = parser.getAttributeValue(null, attributeName);
        if (attributeValue == null) {
            return defaultValue;
        }
        return Integer.parseInt(attributeValue);
    }

    /**
     * The default comes first here, unlike in the int and string readers. A value that is not a
     * valid long throws NumberFormatException.
     */
    public final long getAttributeLong(long defaultValue, String attributeName) {
        String attributeValue = parser.getAttributeValue(null, attributeName);
        if (attributeValue == null) {
            return defaultValue;
        }
        return Long.parseLong(attributeValue);
    }

    public final String getAttributeString(String attributeName, String defaultString) {
        String attributeValue = parser.getAttributeValue(null, attributeName);
        if (attributeValue == null) {
            return defaultString;
        }
        return attributeValue;
    }

    /**
     * A parser exception is read as false, so a broken stream looks like a non-matching tag
     * instead of failing.
     */
    public final boolean isEndTag(String tagName) {
        XmlPullParser xmlPullParser = parser;
        try {
            // 3 == END_TAG
            if (xmlPullParser.getEventType() == 3 && xmlPullParser.getName().equals(tagName)) {
                return true;
            }
        } catch (XmlPullParserException e) {}
        return false;
    }

    public final boolean isStartTag(String tagName) {
        XmlPullParser xmlPullParser = parser;
        try {
            // 2 == START_TAG
            if (xmlPullParser.getEventType() == 2 && xmlPullParser.getName().equals(tagName)) {
                return true;
            }
        } catch (XmlPullParserException e) {}
        return false;
    }

    /**
     * Returns true only on a TEXT event. Any parser exception falls through to false.
     */
    public final boolean isText() {
        boolean text = false;
        try {
            // 4 == TEXT
            if (parser.getEventType() == 4) {
                text = true;
            }
        } catch (XmlPullParserException e) {}
        return text;
    }

    /**
     * Advances one event. IO and pull-parser exceptions are discarded, so callers must inspect the
     * event type afterwards to see where the parser stands.
     */
    public final void next() {
        try {
            parser.next();
        } catch (IOException | XmlPullParserException e) {}
    }
}
