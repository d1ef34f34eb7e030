/*
 * Gathers an "install_applications" element into a list: selector is called with each direct
 * child, and an "application" child is parsed into a fresh XApplication and added at the end,
 * keeping the server's order.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * インストール対象アプリの詳細情報のリスト ("install_applications": "application" children, as in XApplications).
 */
public class XInstallApplications extends XBase {
	/** 自Tag名 */
	private static final String TAG_SELF = "install_applications";

	/** 配下要素のTag名 */
	private static final String TAG_APPLICATION = "application";

	/** アプリ詳細情報リスト */
	public List<XApplication> applications = new CopyOnWriteArrayList<XApplication>();

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	@Override
	public void selector(XmlPullParser xmlPullParser) throws AppException {
		// Other child names are ignored, leaving the list empty when none match.
		if (TAG_APPLICATION.equals(xmlPullParser.getName())) {
			XApplication application = XMLParser.parseXML(xmlPullParser, new XApplication());
			applications.add(application);
		}
	}
}
