/*
 * Gathers every "category_id" value under a "category_id_list" element into category_id_list, in
 * document order and keeping duplicates.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XCategoryIdList extends XBase {

	private final static String TAG_SELF = "category_id_list";
	private final static String TAG_CATEGORY_ID = "category_id";

	public String getSelfName() {
		return TAG_SELF;
	}

	public List<String> category_id_list;
	/**
	 * Holds only the most recent id seen, overwritten on each match, while the list keeps all of
	 * them.
	 */
	public String category_id;

	public XCategoryIdList() {
		// Built in the constructor so the list is empty rather than null when no id appears.
		category_id_list = new CopyOnWriteArrayList<String>();
	}

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		if (TAG_CATEGORY_ID.equals(parser.getName())) {
			category_id = XMLParser.getData(parser);
			category_id_list.add(category_id);
		}
	}

}
