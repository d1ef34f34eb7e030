/*
 * Collects every "category" child of a "categories" element. Each one is parsed into a new
 * XCategory through XMLParser.parseXML, and the result is appended in document order.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XCategories extends XBase {

	private final static String TAG_SELF = "categories";
	private final static String TAG_CATEGORY = "category";

	public String getSelfName() {
		return TAG_SELF;
	}

	public List<XCategory> categories;

	public XCategories() {
		// Initialised here so an element with no categories yields an empty list.
		categories = new CopyOnWriteArrayList<XCategory>();
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {
		if (TAG_CATEGORY.equals(parser.getName())) {
			XCategory item = XMLParser.parseXML(parser,
					new XCategory());
			categories.add(item);
		}
	}

}
