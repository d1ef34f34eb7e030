/*
 * Reads one permission element into title and level text plus a nested XBodies built by
 * XMLParser.parseXML. Unknown child names are skipped.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

public class XPermission extends XBase {

	public String title;
	public String level;
	public XBodies bodies;

	
	@Override
	public String getSelfName() {
		return "permission";
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {

		if ("title".equals(parser.getName())) {
			this.title = XMLParser.getData(parser);

		} else if ("level".equals(parser.getName())) {
			this.level = XMLParser.getData(parser);

		} else if ("bodies".equals(parser.getName())) {
			// The fresh XBodies is replaced by whatever parseXML returns, so a second bodies child
			// discards the first.
			this.bodies = new XBodies();
			this.bodies = XMLParser.parseXML(parser, this.bodies);
		}
	}
}
