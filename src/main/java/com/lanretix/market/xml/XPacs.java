/*
 * Builds a list of XPac objects, one per pac child of a pacs element, each filled by a nested
 * XMLParser.parseXML call.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XPacs<br>
 *
 */
public class XPacs extends XBase {
	
	public List<XPac> pacs = new CopyOnWriteArrayList<XPac>();

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}
	
	private static final String TAG_SELF = "pacs";
	private static final String TAG_PAC = "pac";
	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws AppException {

		if (TAG_PAC.equals(parser.getName())) {
			// The nested parse leaves the parser on an end tag, which the outer loop steps past
			// before the next child.
			XPac pac = XMLParser.parseXML(parser, new XPac());
			this.pacs.add(pac);
		}
	}
}
