/*
 * Builds the list of entries in a receipts element, parsing each receipt child into a fresh
 * XReceipt through XMLParser.parseXML, in document order.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 決済履歴情報を管理するクラス
 */
public class XReceipts extends XBase {
	
	private static final String TAG_SELF = "receipts";
	/**
	 * Equals XReceipt.getSelfName(), the element name each entry is read from.
	 */
	private static final String TAG_RECEIPT = "receipt";
	
	public List<XReceipt> receipts;  
	
	/**
	 * The list is empty, not null, when no receipt child appears.
	 */
	public XReceipts(){
		this.receipts = new CopyOnWriteArrayList<XReceipt>();
	}
	
	@Override
	public String getSelfName() {
		return TAG_SELF;
	}
	@Override
	public void selector(XmlPullParser parser) throws AppException {

		if( TAG_RECEIPT.equals( parser.getName() ) ){
			
			XReceipt xReceipt = XMLParser.parseXML( parser, new XReceipt() );
			this.receipts.add( xReceipt );
		}
	}
}
