package com.lanretix.market.xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * The "pac" element of a market response. The library reads none of its children, so the
 * parser only steps over them.
 */
public class XPac extends XBase {
	/** 自Tag名 */
	private static final String TAG_SELF = "pac";

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	@Override
	public void selector(XmlPullParser xmlPullParser) {
	}
}
