/*
 * Reads a bravovel_info element with fifteen possible children: nickname, sex, birthday, contact
 * names and their kana forms, postal code, address, phone, contact mail and its confirmation copy,
 * and three secret-question items. selector compares the parser's current element name with the
 * fifteen tag constants in turn and stores the value XMLParser.getData returns in the like-named
 * field. Unmatched children are ignored, every value stays a raw string, and a field whose child
 * never appears stays null.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;

import org.xmlpull.v1.XmlPullParser;

/**
 * BRAVOVEL 情報
 */
public class XBravovelInfo extends XBase {
	/** 自分のタグ名 */
    private static final String TAG_SELF = "bravovel_info";
    
    /** タグ名 */
    private static final String TAG_NICK_NAME = "nick_name";
    
    /** タグ名 */
    private static final String TAG_SEX = "sex";
    
    /** タグ名 */
    private static final String TAG_BIRTHDAY = "birthday";
    
    /** タグ名 */
    private static final String TAG_MP_FAMILY_NAME = "mp_family_name";
    
    /** タグ名 */
    private static final String TAG_MP_FIRST_NAME = "mp_first_name";
    
    /** タグ名 */
    private static final String TAG_MP_FAMILY_NAME_KANA = "mp_family_name_kana";
    
    /** タグ名 */
    private static final String TAG_MP_FIRST_NAME_KANA = "mp_first_name_kana";
    
    /** タグ名 */
    private static final String TAG_MP_ZIP = "mp_zip";
    
    /** タグ名 */
    private static final String TAG_MP_ADDR = "mp_addr";
    
    /** タグ名 */
    private static final String TAG_MP_TEL = "mp_tel";
    
    /** タグ名 */
    private static final String TAG_CONADR_EMAIL_ADDR = "conadr_email_addr";
    
    /** タグ名 */
    private static final String TAG_CONADR_EMAIL_ADDR_RE = "conadr_email_addr_re";
    
    /** タグ名 */
    private static final String TAG_SEC_QUESTION = "sec_question";
    
    /** タグ名 */
    private static final String TAG_SEC_QUESTION_LIST = "sec_question_list";
    
    /** タグ名 */
    private static final String TAG_QUESTION_REGIST_KBN = "question_regist_kbn";
    
    /** ニックネーム */
    public String nick_name;
    
    /** 性別 */
    public String sex;
    
    /** 生年月日 */
    public String birthday;
    
    /** 連絡先姓 */
    public String mp_family_name;
    
    /** 連絡先名 */
    public String mp_first_name;
    
    /** 連絡先姓かな */
    public String mp_family_name_kana;
    
    /** 連絡先名かな */
    public String mp_first_name_kana;
    
    /** 連絡先郵便 */
    public String mp_zip;
    
    /** 連絡先住所 */
    public String mp_addr;
    
    /** 連絡先電話番号 */
    public String mp_tel;
    
    /** 連絡先メール */
    public String conadr_email_addr;
    
    /** 連絡先メール（確認用） */
    public String conadr_email_addr_re;
    
    /** 秘密の質問回答 */
    public String sec_question;
    
    /** 秘密の質問 */
    public String sec_question_list;
    
    /** 秘密の質問登録 */
    public String question_regist_kbn;

    @Override
    public String getSelfName() {
        return TAG_SELF;
    }
    
    @Override
    public void selector(XmlPullParser xmlPullParser)
            throws CriticalException, TelegramException {
    	// getName is called anew in each test, so the last child tested, question_regist_kbn,
    	// costs fifteen getName calls and comparisons before it matches.
    	if ( TAG_NICK_NAME.equals( xmlPullParser.getName() ) ) {
            this.nick_name = XMLParser.getData(xmlPullParser);
        } else if ( TAG_SEX.equals( xmlPullParser.getName() ) ) {
        	this.sex = XMLParser.getData(xmlPullParser);
        } else if ( TAG_BIRTHDAY.equals( xmlPullParser.getName() ) ) {
        	// birthday is stored as the raw string; no date format is checked here.
        	this.birthday = XMLParser.getData(xmlPullParser);
        } else if ( TAG_MP_FAMILY_NAME.equals( xmlPullParser.getName() ) ) {
        	this.mp_family_name = XMLParser.getData(xmlPullParser);
        } else if ( TAG_MP_FIRST_NAME.equals( xmlPullParser.getName() ) ) {
        	this.mp_first_name = XMLParser.getData(xmlPullParser);
        } else if ( TAG_MP_FAMILY_NAME_KANA.equals( xmlPullParser.getName() ) ) {
        	this.mp_family_name_kana = XMLParser.getData(xmlPullParser);
        } else if ( TAG_MP_FIRST_NAME_KANA.equals( xmlPullParser.getName() ) ) {
        	this.mp_first_name_kana = XMLParser.getData(xmlPullParser);
        } else if ( TAG_MP_ZIP.equals( xmlPullParser.getName() ) ) {
        	// mp_zip is kept as a string, so leading zeros survive; a numeric conversion would
        	// drop them.
        	this.mp_zip = XMLParser.getData(xmlPullParser);
        } else if ( TAG_MP_ADDR.equals( xmlPullParser.getName() ) ) {
        	this.mp_addr = XMLParser.getData(xmlPullParser);
        } else if ( TAG_MP_TEL.equals( xmlPullParser.getName() ) ) {
        	// mp_tel is likewise kept as a string, keeping leading zeros and any separators as
        	// sent.
        	this.mp_tel = XMLParser.getData(xmlPullParser);
        } else if ( TAG_CONADR_EMAIL_ADDR.equals( xmlPullParser.getName() ) ) {
        	this.conadr_email_addr = XMLParser.getData(xmlPullParser);
        } else if ( TAG_CONADR_EMAIL_ADDR_RE.equals( xmlPullParser.getName() ) ) {
        	// conadr_email_addr_re is stored apart from conadr_email_addr; nothing here compares
        	// the two, so a mismatch passes through.
        	this.conadr_email_addr_re = XMLParser.getData(xmlPullParser);
        } else if ( TAG_SEC_QUESTION.equals( xmlPullParser.getName() ) ) {
        	// equals needs the whole name, so sec_question never matches a sec_question_list
        	// element even though one name is a prefix of the other.
        	this.sec_question = XMLParser.getData(xmlPullParser);
        } else if ( TAG_SEC_QUESTION_LIST.equals( xmlPullParser.getName() ) ) {
        	this.sec_question_list = XMLParser.getData(xmlPullParser);
        } else if ( TAG_QUESTION_REGIST_KBN.equals( xmlPullParser.getName() ) ) {
        	// A repeated child overwrites the earlier value, so the last occurrence wins.
        	this.question_regist_kbn = XMLParser.getData(xmlPullParser);
        }
    }



 }
