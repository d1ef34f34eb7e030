package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the objects built from the market server's XML. XMLParser finds the element named
 * getSelfName() and hands each direct child element to selector, which reads the ones it knows.
 */
public abstract class XBase {

    /** The element name this object is built from. */
    public abstract String getSelfName();

    /** Reads the child element the parser stands on. */
    public abstract void selector(XmlPullParser parser) throws AppException;
}
