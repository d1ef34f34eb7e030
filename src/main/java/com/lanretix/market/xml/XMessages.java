/*
 * Gathers the text of every message child of a messages element into a list, in document order, as
 * XMLParser.parseXML passes each direct child start tag to selector.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * タイトル: XMessages<br>
 * 説明: XMLを解析・生成する。
 * 
 */
public class XMessages extends XBase {

	public List<String> messages = new CopyOnWriteArrayList<String>();

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	private static final String TAG_SELF = "messages";
	private static final String TAG_MESSAGE = "message";

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		if (TAG_MESSAGE.equals(parser.getName())) {
			String data = XMLParser.getData(parser);
			// Repeated messages are all kept, and an empty element adds an empty string.
			messages.add(data);
		}
	}
}
