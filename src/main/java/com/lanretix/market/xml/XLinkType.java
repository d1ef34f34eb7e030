/*
 * Reads the au_flg and uq_flg children of a link_type element into strings through selector, which
 * XMLParser.parseXML calls for each direct child start tag.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XLinkType<br>
 *
 */
public class XLinkType extends XBase {
	public String au_flg;
	public String uq_flg;

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	public static final String TAG_SELF = "link_type";

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		// Values are stored as raw text, with no check of their contents.
		if ("au_flg".equals(parser.getName())) {
			this.au_flg = XMLParser.getData(parser);
		} else if ("uq_flg".equals(parser.getName())) {
			this.uq_flg = XMLParser.getData(parser);
		}

	}

}
