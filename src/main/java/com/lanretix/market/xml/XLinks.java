/*
 * Builds a list of XLink objects from the link children of a links element.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XLinks<br>
 *
 */
public class XLinks extends XBase {

	public List<XLink> linklist = new CopyOnWriteArrayList<XLink>();

	@Override
	public String getSelfName() {
		return "links";
	}

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws AppException {

		// Runs a nested parse over the link subtree, which stops on its end tag; the outer loop's
		// next() then moves on to the next sibling.
		if ("link".equals(parser.getName())) {
			XLink link = XMLParser.parseXML(parser, new XLink());
			this.linklist.add(link);
		}
	}
}
