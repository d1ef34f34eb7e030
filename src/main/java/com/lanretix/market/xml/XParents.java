/*
 * Builds a list of XCategory objects from the category children of a parents element, in document
 * order, each through a nested XMLParser.parseXML call.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XParents<br>
 *
 */
public class XParents extends XBase {
	public List<XCategory> categories = new CopyOnWriteArrayList<XCategory>();

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	private static final String TAG_SELF = "parents";
	private static final String TAG_CATEGORY = "category";

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws AppException {

		if (TAG_CATEGORY.equals(parser.getName())) {
			// A category that appears twice yields two separate entries.
			XCategory category = XMLParser.parseXML(parser, new XCategory());
			this.categories.add(category);
		}

	}

}
