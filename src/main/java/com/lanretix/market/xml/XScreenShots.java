/*
 * Collects each screenshot element's text into a list in document order; a repeated tag appends
 * rather than replaces, and other tags are ignored.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XScreenShots extends XBase {
	public List<String> screenshots;

	public XScreenShots() {
		super();
		// Creating the list up front means a response with no screenshot tags yields an empty
		// list, not null.
		this.screenshots = new CopyOnWriteArrayList<String>();
	}

	@Override
	public String getSelfName() {
		return "screenshots";
	}

	@Override
	public void selector(XmlPullParser p) throws CriticalException,
			TelegramException {
		String tagName = p.getName();
		if ("screenshot".equals(tagName)) {
			String screenshot = XMLParser.getData(p);
			this.screenshots.add(screenshot);
		}
	}

}
