/*
 * Captures the single "cancel_account_flg" value from a "cancel_account" element. selector ignores
 * other children, and the flag stays null if its tag never appears.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

public class XCancelAccount extends XBase {

	private final static String TAG_SELF = "cancel_account";
	private final static String TAG_CANCEL_ACCOUNT_FLG = "cancel_account_flg";

	public String getSelfName() {
		return TAG_SELF;
	}

	public String cancel_account_flg;

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		if (TAG_CANCEL_ACCOUNT_FLG.equals(parser.getName())) {
			cancel_account_flg = XMLParser.getData(parser);
		}
	}

}
