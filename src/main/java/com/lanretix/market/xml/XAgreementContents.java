/*
 * Holds the text of an agreement_contents element: selector routes title, explanation and body
 * children to the matching fields by the parser's current element name, reading each value with
 * XMLParser.getData. Other names are ignored, and a field stays null if its child never appears.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 利用規約内容情報
 */
public class XAgreementContents extends XBase {
	/** 自分のタグ名 */
    private static final String TAG_SELF 		 = "agreement_contents";
    
    /** タグ名 */
    private static final String TAG_TITLE 		 = "title";
    
    /** タグ名 */
    private static final String TAG_EXPLANATION  = "explanation";
    
    /** タグ名 */
    private static final String TAG_BODY 		 = "body";
    
    /** 見出し */
    public String title;

    /** 説明 */
    public String explanation;

    /** 本文 */
    public String body;

    @Override
    public String getSelfName() {
        return TAG_SELF;
    }
    
    @Override
    public void selector(XmlPullParser xmlPullParser)
            throws CriticalException, TelegramException {
        if ( TAG_TITLE.equals( xmlPullParser.getName() ) ) {
            this.title = XMLParser.getData(xmlPullParser);
        } else if ( TAG_EXPLANATION.equals( xmlPullParser.getName() ) ) {
        	this.explanation = XMLParser.getData(xmlPullParser);
        } else if ( TAG_BODY.equals( xmlPullParser.getName() ) ) {
        	// The three names are distinct, so the order of the tests never changes which field a
        	// child sets.
        	this.body = XMLParser.getData(xmlPullParser);
        }
    }
 }
