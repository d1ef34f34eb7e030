/*
 * Collects each "destination" child of a "destinations" element as a string, appended to the
 * destination list in document order.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XDestinations extends XBase {

	private final static String TAG_SELF = "destinations";
	private final static String TAG_DESTINATION = "destination";

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	public List<String> destination;

	public XDestinations() {
		// Built in the constructor so the list is empty, not null, when no destination tags
		// appear. Duplicate destinations are kept.
		destination = new CopyOnWriteArrayList<String>();
	}

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		if (TAG_DESTINATION.equals(parser.getName())) {
			String destinationString = XMLParser.getData(parser);
			destination.add(destinationString);
		}
	}

}
