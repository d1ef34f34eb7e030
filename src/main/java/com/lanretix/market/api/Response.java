package com.lanretix.market.api;

import com.lanretix.market.xml.XRoot;

/**
 * A market server answer read through Api: the result code of its "result" element (-1 when the
 * answer has none) and the values convert takes from the XML.
 */
public abstract class Response {

    public int resultCode = -1;

    public abstract void convert(XRoot xRoot);
}
