/*
 * Reads paging and feedback totals (page, total, feedback_average, feedback_count) from the direct
 * children of a list element, with one selector call per child start tag from XMLParser.parseXML.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * タイトル: XList<br>
 * 説明: XMLを解析・生成する。
 * 
 */
public class XList extends XBase {

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	private static final String TAG_SELF = "list";
	private static final String TAG_PAGE = "page";
	private static final String TAG_TOTAL = "total";
	private static final String TAG_FEEDBACK_AVERAGE = "feedback_average";
	private static final String TAG_FEEDBACK_COUNT = "feedback_count";
	/**
	 * All four values stay as the raw text of their tags, none is parsed to a number here, and
	 * each is null when its tag is absent.
	 */
	public String page;
	public String total;
	public String feedback_average;
	public String feedback_count;

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		// Unknown children are skipped.
		if (TAG_PAGE.equals(parser.getName())) {
			this.page = XMLParser.getData(parser);
		} else if (TAG_TOTAL.equals(parser.getName())) {
			this.total = XMLParser.getData(parser);
		} else if (TAG_FEEDBACK_AVERAGE.equals(parser.getName())) {
			this.feedback_average = XMLParser.getData(parser);
		} else if (TAG_FEEDBACK_COUNT.equals(parser.getName())) {
			this.feedback_count = XMLParser.getData(parser);
		}

	}
}
