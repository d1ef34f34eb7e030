/*
 * Fills six string fields from the matching direct children of an item element. XMLParser.parseXML
 * calls selector once per child start tag, and each branch reads that tag's text with
 * XMLParser.getData.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * タイトル: XItem<br>
 * 説明: XMLを解析・生成する。
 * 
 */
public class XItem extends XBase {
	/**
	 * Each field stays null when its tag is absent and is overwritten when a tag repeats, so the
	 * last one wins.
	 */
	public String item_id;
	public String item_name;
	public String item_flg;
	/**
	 * Kept as the raw tag text; nothing here converts it to a number.
	 */
	public String price;
	public String validity_count;
	public String validity_term;

	@Override
	public String getSelfName() {
		return "item";
	}

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		if ("item_id".equals(parser.getName())) {
			this.item_id = XMLParser.getData(parser);
		} else if ("item_name".equals(parser.getName())) {
			this.item_name = XMLParser.getData(parser);
		} else if ("item_flg".equals(parser.getName())) {
			this.item_flg = XMLParser.getData(parser);
		} else if ("price".equals(parser.getName())) {
			this.price = XMLParser.getData(parser);
		} else if ("validity_count".equals(parser.getName())) {
			this.validity_count = XMLParser.getData(parser);
		} else if ("validity_term".equals(parser.getName())) {
			this.validity_term = XMLParser.getData(parser);
		}

	}

}
