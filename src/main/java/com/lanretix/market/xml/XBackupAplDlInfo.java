/*
 * Collects download retry settings and a list of package names from a "backup_apl_dl_info"
 * element. selector matches the current tag name, converts the three counters with
 * KStringUtil.parseInt and appends each package_name value to packages.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.util.KStringUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XBackupAplDlInfo extends XBase {

	private final static String TAG_SELF = "backup_apl_dl_info";
	private final static String TAG_DL_RETRY_COUNT = "dl_retry_count";
	private final static String TAG_DL_RETRY_INTERVAL = "dl_retry_interval";
	private final static String TAG_STOP_PROCESS_TERM = "stop_process_term";
	private final static String TAG_PACKAGE_NAME = "package_name";

	public String getSelfName() {
		return TAG_SELF;
	}

	/**
	 * The counters start at 0 and keep that value when their tag never appears. Otherwise they
	 * take KStringUtil.parseInt's result, with -1 passed as its second argument.
	 */
	public int dl_retry_count = 0;
	public int dl_retry_interval = 0;
	public int stop_process_term = 0;
	public List<String> packages = new CopyOnWriteArrayList<String>();

	@Override
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {
		if (TAG_DL_RETRY_COUNT.equals(parser.getName())) {
			dl_retry_count = KStringUtil.parseInt(XMLParser.getData(parser), -1);
		} else if (TAG_DL_RETRY_INTERVAL.equals(parser.getName())) {
			dl_retry_interval = KStringUtil.parseInt(XMLParser.getData(parser), -1);
		} else if (TAG_STOP_PROCESS_TERM.equals(parser.getName())) {
			stop_process_term = KStringUtil.parseInt(XMLParser.getData(parser), -1);
		} else if (TAG_PACKAGE_NAME.equals(parser.getName())) {
			String packageName = XMLParser.getData(parser);
			// Every occurrence is appended in document order, so duplicate package names are kept.
			packages.add(packageName);
		}
	}
}
