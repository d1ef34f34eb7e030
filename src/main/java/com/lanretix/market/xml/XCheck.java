/*
 * Reads a "check" element whose only recognised child, "warnings", is parsed into an XWarnings
 * through XMLParser.parseXML.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

public class XCheck extends XBase {

	private final static String TAG_SELF = "check";
	private final static String TAG_WARNINGS = "warnings";

	public String getSelfName() {
		return TAG_SELF;
	}

	/**
	 * Remains null when no warnings tag appears, and is replaced if more than one does.
	 */
	public XWarnings warnings;

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if (TAG_WARNINGS.equals(parser.getName())) {
			warnings = new XWarnings();
			warnings = XMLParser.parseXML(parser, warnings);
		}
	}

}
