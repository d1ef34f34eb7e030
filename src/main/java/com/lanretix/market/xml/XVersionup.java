/*
 * Parses a "versionup" element into version and download fields. selector reads one child tag per
 * call. It turns three flag tags into boxed Booleans and keeps the rest as raw strings.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * versionup class
 * 
 */
public class XVersionup extends XBase {

	public String version;
	/**
	 * Boxed Booleans stay null when the tag is absent or its text is neither "true" nor "false",
	 * so callers can tell "not sent" apart from false.
	 */
	public Boolean must;
	public Boolean need;
	public Boolean license;
	public String url;
	public String dt;
	public String application_id;

	@Override
	public String getSelfName() {
		return "versionup";
	}

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		String name = parser.getName();
		final String example_bool = "true";

		if ( "must".equals(name) ) {
			final String value = XMLParser.getData(parser);
			
			// The match is exact and case-sensitive: "TRUE", " true" or null text leaves the field
			// as it was, whether null or an earlier value.
			if ( example_bool.equals(value) ) {
				must = new Boolean(true);
			} else if ( "false".equals(value) ) {
				must = new Boolean(false);
			} 
			
		} else if ( "need".equals(name) ) {
			final String value = XMLParser.getData(parser);
			if ( example_bool.equals(value) ) {
				need = new Boolean(true);
			} else if ( "false".equals(value) ) {
				need = new Boolean(false);
			} 
			
		} else if ( "license".equals(name) ) {
			final String value = XMLParser.getData(parser);
			if ( example_bool.equals(value) ) {
				license = new Boolean(true);
			} else if ( "false".equals(value) ) {
				license = new Boolean(false);
			} 
			
		} else if ("version".equals(name)) {
			version = XMLParser.getData(parser);
		} else if ("url".equals(name)) {
			url = XMLParser.getData(parser);
		} else if ("dt".equals(name)) {
			dt = XMLParser.getData(parser);
		} else if ("application_id".equals(name)) {
			application_id = XMLParser.getData(parser);
		}
	}
}
