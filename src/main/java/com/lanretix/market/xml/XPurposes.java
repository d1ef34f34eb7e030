/*
 * Collects the text of each purpose child of a purposes element into a list of strings, in
 * document order, keeping duplicates.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 利用目的リストクラス
 */
public class XPurposes extends XBase {

	private static final String TAG_SELF = "purposes";
	private static final String TAG_PURPOSE = "purpose";
	
	public List<String> purpose;

	/**
	 * The list starts empty, so a purposes element without children yields an empty list rather
	 * than null.
	 */
	public XPurposes() {
		this.purpose = new CopyOnWriteArrayList<String>();
	}

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	@Override
	public void selector(XmlPullParser parser) throws CriticalException, TelegramException {
		if (TAG_PURPOSE.equals(parser.getName())) {
			String dataStr = null;
			dataStr = XMLParser.getData(parser);
			this.purpose.add(dataStr);
		}
	}
}
