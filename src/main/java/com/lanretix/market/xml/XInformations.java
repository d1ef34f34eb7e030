/*
 * Gathers the text of every information child of an informations element into a list, in document
 * order. XMLParser.parseXML walks the element and passes each direct child start tag to selector.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * タイトル: XInformations<br>
 * 説明: XMLを解析・生成する。
 * 
 */
public class XInformations extends XBase {

	public List<String> information = new CopyOnWriteArrayList<String>();

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	private static final String TAG_SELF = "informations";
	private static final String TAG_INFORMATION = "information";

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		if (TAG_INFORMATION.equals(parser.getName())) {

			String data = XMLParser.getData(parser);
			// Appends rather than replaces, so repeated tags are all kept, and an empty element
			// adds an empty string.
			information.add(data);
		}

	}
}
