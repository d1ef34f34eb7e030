/*
 * Builds a list of book items. For each "book_contents" child, selector hands a fresh
 * XBookContents to XMLParser.parseXML and appends the returned object.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XBookContentsInfo extends XBase {

	private final static String TAG_SELF = "book_contents_info";
	private final static String TAG_BOOK_CONTENTS = "book_contents";

	public String getSelfName() {
		return TAG_SELF;
	}

	public List<XBookContents> book_contents;

	public XBookContentsInfo() {
		// Starts empty, so a response without book entries yields an empty list rather than null.
		book_contents = new CopyOnWriteArrayList<XBookContents>();
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if (TAG_BOOK_CONTENTS.equals(parser.getName())) {
			XBookContents item = (XBookContents) XMLParser.parseXML(parser,
					new XBookContents());
			book_contents.add(item);
		}
	}

}
