/*
 * Gathers the text of every package_name child of an installer_app element into a list, in
 * document order, as XMLParser.parseXML passes each direct child start tag to selector.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XInstallerApp<br>
 *
 */
public class XInstallerApp extends XBase {

	public List<String> packages = new CopyOnWriteArrayList<String>();

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	private static final String TAG_SELF = "installer_app";
	private static final String TAG_PACKAGE_NAME = "package_name";

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		// Other child tags fall through untouched, and the parse loop then steps over their
		// contents.
		if (TAG_PACKAGE_NAME.equals(parser.getName())) {
			String data = XMLParser.getData(parser);
			packages.add(data);
		}

	}
}
