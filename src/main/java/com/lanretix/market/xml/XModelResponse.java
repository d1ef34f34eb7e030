/*
 * Reads the rslt_cd, rsn_cd, SupportKbn, device_num and device_type children of a model_resp
 * element into strings, with one selector call per child start tag from XMLParser.parseXML.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XModelResponse<br>
 *
 */
public class XModelResponse extends XBase {

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	private static final String TAG_SELF = "model_resp";
	private static final String TAG_RSLT_CD = "rslt_cd";
	private static final String TAG_RSN_CD = "rsn_cd";
	/**
	 * This is the only mixed-case tag here, and the comparison is case-sensitive, so a supportkbn
	 * tag would not match.
	 */
	private static final String TAG_SUPPORT_KBN = "SupportKbn";
	private static final String TAG_DEVICE_NUM = "device_num";
	private static final String TAG_DEVICE_TYPE = "device_type";

	/**
	 * Each field is null until its tag is seen and holds that tag's raw text afterwards.
	 */
	public String rslt_cd; // 機種情報取得結果コード
	public String rsn_cd; // 機種情報取得理由コード
	public String supportKbn; // 対応・未対応区分
	public String device_num;
	public String device_type;

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		if (TAG_RSLT_CD.equals(parser.getName())) {
			this.rslt_cd = XMLParser.getData(parser);
		} else if (TAG_RSN_CD.equals(parser.getName())) {
			this.rsn_cd = XMLParser.getData(parser);
		} else if (TAG_SUPPORT_KBN.equals(parser.getName())) {
			this.supportKbn = XMLParser.getData(parser);
		} else if (TAG_DEVICE_NUM.equals(parser.getName())) {
			this.device_num = XMLParser.getData(parser);
		} else if (TAG_DEVICE_TYPE.equals(parser.getName())) {
			this.device_type = XMLParser.getData(parser);
		}
	}

}
