/*
 * Reads a purchase element. mode, warning_message and redirect_url are stored as received,
 * transaction_id and bu_entry_id are URL-decoded first, and agreement_contents becomes a nested
 * XAgreementContents.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xmlpull.v1.XmlPullParser;

/**
 * 購入情報のXMLデータを管理するクラス
 */
public class XPurchase extends XBase {
	public String mode;
	public String transaction_id;
	public String bu_entry_id;
	public XAgreementContents agreement_contents;
	public String warning_message;
	public String redirect_url;
	
	/**
	 * UTF-8でURLデコードする<br>
	 *
	 * @param str デコード対象文字列<br>
	 * @return デコード結果（失敗時はnull）<br>
	 */
	public static String urlDecoder(String str) {
		String ret = null;
		try {
			// decode turns "%2B" into "+" and "+" into a space, so "a%2Bb+c" becomes "a+b c". A
			// malformed escape such as "%G1" throws IllegalArgumentException, which is not caught
			// here.
			ret = URLDecoder.decode(str , "UTF-8");			
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this fallback to null is not
			// expected to run.
			ret = null;
		}
		return ret;
	}
	
	@Override
	public String getSelfName() {
		return "purchase";
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {

		if( "mode".equals( parser.getName() ) ){
			this.mode = XMLParser.getData( parser );
			
		}else if( "transaction_id".equals( parser.getName() ) ){
			this.transaction_id = urlDecoder(XMLParser.getData( parser ));
			
		}else if( "bu_entry_id".equals( parser.getName() ) ){
			this.bu_entry_id = urlDecoder(XMLParser.getData( parser ));
			
		}else if( "agreement_contents".equals( parser.getName() ) ){
			agreement_contents = new XAgreementContents();
			this.agreement_contents = XMLParser.parseXML(parser, agreement_contents);
			
		}else if( "warning_message".equals( parser.getName() ) ){
			this.warning_message = XMLParser.getData( parser);
			
		}else if( "redirect_url".equals( parser.getName() ) ){
			this.redirect_url = XMLParser.getData( parser );
		}
	}
}
