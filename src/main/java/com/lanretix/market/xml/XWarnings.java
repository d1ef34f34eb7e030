/*
 * Collects the text of each "warning" tag inside a "warnings" element into a copy-on-write list of
 * strings.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XWarnings extends XBase {
	public List<String> warnings = new CopyOnWriteArrayList<String>();

	@Override
	public void selector(final XmlPullParser parser)
			throws CriticalException, TelegramException {
		final String tag = parser.getName();

		if ("warning".equals(tag)) {
			// Each warning tag adds one entry; identical messages are kept as separate entries, in
			// arrival order.
			warnings.add(XMLParser.getData(parser));
		}
	}
	
	@Override
	public String getSelfName() {
		return "warnings";
	}
}
