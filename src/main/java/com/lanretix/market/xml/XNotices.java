/*
 * Builds a list of XNotice objects, one per notice child of a notices element, in document order.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XNotices<br>
 *
 */
public class XNotices extends XBase {

	public List<XNotice> notices = new CopyOnWriteArrayList<XNotice>();

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	private static final String TAG_SELF = "notices";
	private static final String TAG_NOTICE = "notice";

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws AppException {

		if (TAG_NOTICE.equals(parser.getName())) {
			// The nested parse starts at this notice start tag and stops on its end tag, which the
			// outer loop's next() then steps past.
			XNotice notice = XMLParser.parseXML(parser, new XNotice());
			this.notices.add(notice);
		}
	}
}
