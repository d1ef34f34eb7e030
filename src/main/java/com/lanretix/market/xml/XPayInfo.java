/*
 * Reads ten payment details of a pay_info element, from member_name to card_regist_kbn, into
 * string fields. XMLParser.parseXML calls selector for each direct child start tag, and each
 * branch stores that tag's text.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XPayInfo<br>
 *
 */
public class XPayInfo extends XBase {

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	private static final String TAG_SELF = "pay_info";

	/**
	 * Each field is null until its tag is read and then holds the raw text, with no parsing of the
	 * date or amount.
	 */
	public String member_name; // 契約会員名
	public String service_name; // サービス名
	public String date; // 決済日
	public String amount; // 決済金額
	public String commodity; // 商品種別
	public String svc_pay_cmdty_type; // サービス課金商品区分
	public String card_brand; // カードブランド
	public String card_no; // カード番号
	/**
	 * The tag name card_eff_timit is matched in selector exactly as spelled.
	 */
	public String card_eff_timit; // カード有効期限
	public String card_regist_kbn; // クレジットカード登録種別（区分）

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws CriticalException,
			TelegramException {

		// parser.getName() is called again for each test, so a late-listed tag such as
		// card_regist_kbn goes through every earlier comparison first.
		if ("member_name".equals(parser.getName())) {
			this.member_name = XMLParser.getData(parser);
		} else if ("service_name".equals(parser.getName())) {
			this.service_name = XMLParser.getData(parser);
		} else if ("date".equals(parser.getName())) {
			this.date = XMLParser.getData(parser);
		} else if ("amount".equals(parser.getName())) {
			this.amount = XMLParser.getData(parser);
		} else if ("commodity".equals(parser.getName())) {
			this.commodity = XMLParser.getData(parser);
		} else if ("svc_pay_cmdty_type".equals(parser.getName())) {
			this.svc_pay_cmdty_type = XMLParser.getData(parser);
		} else if ("card_brand".equals(parser.getName())) {
			this.card_brand = XMLParser.getData(parser);
		} else if ("card_no".equals(parser.getName())) {
			this.card_no = XMLParser.getData(parser);
		} else if ("card_eff_timit".equals(parser.getName())) {
			this.card_eff_timit = XMLParser.getData(parser);
		} else if ("card_regist_kbn".equals(parser.getName())) {
			this.card_regist_kbn = XMLParser.getData(parser);
		}
	}

}
