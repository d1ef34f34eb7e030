/*
 * Builds XBase objects from XML. parseXml wraps a string in a pull parser, and parseXML starts
 * from an XRoot. The generic parseXML finds the start tag named by getSelfName, passes each direct
 * child start tag to selector and stops on the matching end tag, so selectors that call it again
 * build nested objects. getData reads a leaf element's text and leaves the parser on that
 * element's end tag, where the caller's next() resumes.
 */
package com.lanretix.market.xml;

import android.util.Xml;

import com.lanretix.market.exception.AppException;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.util.KLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * タイトル: XMLParser<br>
 * 説明: xmlから各クラスを作成する。
 * 
 */
public class XMLParser {

	private static final String TAG = "XMLParser";

	// /////////////////////////////////////////

	/**
	 * 現在のxml要素の情報を取る。
	 * 
	 * @param tag
	 *            debug用タグ
	 * @param parser
	 *            xml情報
	 */
	public static void debugTagInfo(String tag, XmlPullParser parser)
			throws XmlPullParserException {
		// Logs the depth, event type, name and text of the current event without moving the
		// parser.
		KLog.i(tag, "================================");
		KLog.i(tag, "XML.getDepth                : " + parser.getDepth());
		KLog.i(tag, "XML.getEventType            : " + parser.getEventType());
		KLog.i(tag, "XML.getName                 : " + parser.getName());
		KLog.i(tag, "XML.getText                 : " + parser.getText());

	}

	/**
	 * 現在xmlタグのtextを取る。デプスで判断した。
	 * 
	 * @param parser
	 *            xml情報
	 * @return タグのテキスト
	 */
	public static String getData(XmlPullParser parser)
			throws CriticalException, TelegramException {

		String ret = "";

		String tagName = ""; // タグの名前（カレント）

		// 「XBase Name」のタグで始まりののネストを把握する
		int nest = 0;
		if (parser != null) {
			nest = parser.getDepth();
			tagName = parser.getName();
		}

		// 「XBase Name」のネストネベルとタグが一致するまで次へ送る
		try {
			// Runs only at the element's own depth, so a nested child start tag ends it with the
			// text seen so far. For <a>x</a>, x is stored, next() reaches END_TAG a at the same
			// depth, and the loop breaks.
			while ((parser != null) && (nest == parser.getDepth())) {
				int eventType = parser.getEventType();

				if (XmlPullParser.END_TAG == eventType) {
					// タグの一致
					if (tagName.equals(parser.getName())) {
						// There is no next() here; the caller steps past this end tag.
						break;
					}

				} else if (XmlPullParser.TEXT == eventType) {
					// テキスト
					ret = parser.getText();
					parser.next();
				} else {
					// 以外
					parser.next();
				}
			}

		} catch (XmlPullParserException e) {
			// 開始タグと終了タグがセットに成っていないエラー
			throw new TelegramException(e);
		} catch (IOException e) {
			// 詳細なエラーが利用できない場合
			throw new CriticalException(e);
		}

		return ret;
	}

	/**
	 * xmlを解析する。
	 * 
	 * @param parser
	 *            xml情報
	 * @return 解析された情報があるクラス
	 */
	public static XRoot parseXML(XmlPullParser parser) throws AppException {

		KLog.funcIn(TAG, "createXML");
		XRoot base = (XRoot) parseXML(parser, new XRoot());
		KLog.funcOut(TAG, "createXML");
		return base;
	}

	/**
	 * xmlを解析する。
	 * 
	 * @param xml
	 *            xml情報
	 * @return 解析された情報があるクラス
	 */
	public static XRoot parseXml(String xml) throws AppException {

		XmlPullParser parser = Xml.newPullParser();

		ByteArrayInputStream input = null;

		InputStreamReader reader;

		// getBytes and InputStreamReader both use the platform default charset, so the text
		// round-trips through the same encoding.
		input = new ByteArrayInputStream(xml.getBytes());
		try {
			reader = new InputStreamReader(input);

			parser.setInput(reader);
		} catch (XmlPullParserException e) {

			throw new TelegramException(e);
		}

		return parseXML(parser);

	}

	/**
	 * xmlから各クラスの情報を作成する。
	 * 
	 * @param parser
	 *            xml情報
	 * @param base
	 *            各クラスの基底
	 * @return　各クラスの作成
	 */
	public static <T extends XBase> T parseXML(XmlPullParser parser, T base)
			throws AppException {

		String name = base.getSelfName();
		KLog.i(TAG, "XBase Name:" + name);
		try {
			// Skips ahead to the first start tag with that name, which takes no steps when the
			// parser already sits on it, as in the nested calls from XLinks and XNotices. If no
			// such tag appears, the scan ends on END_DOCUMENT, the loop below never runs and base
			// is returned untouched.
			while ((parser != null)
					&& (((XmlPullParser.START_TAG != parser.getEventType()) || !name
							.equals(parser.getName())))
					&& (XmlPullParser.END_DOCUMENT != parser.getEventType())) {
				parser.next();
			}

			int nest = 0; // タグのネストの深さ
			if (parser != null) {
				// The end tag shares this depth; the loop stops on it without advancing.
				nest = parser.getDepth();
			}

			// 「XBase Name」のネストネベルよりも上がったらビルド終了

			while ((parser != null) && (nest <= parser.getDepth())
					&& (XmlPullParser.END_DOCUMENT != parser.getEventType())) {

				// With links at depth 2, its own start tag is stepped past, each link at depth 3
				// goes to selector, and deeper events are stepped over.
				if (XmlPullParser.START_TAG == parser.getEventType()) {
					// タグの一致とネスト
					if (nest == parser.getDepth()) {
						parser.next();
					} else if (nest + 1 == parser.getDepth()) {
						base.selector(parser);
						parser.next();
					} else {
						parser.next();
					}
				} else if ((XmlPullParser.END_TAG == parser.getEventType())
						&& (nest == parser.getDepth())) {
					// Stops on its own end tag. The caller's next() moves past it.
					break;
				} else {
					// その他
					parser.next();
				}
			}

		} catch (XmlPullParserException e) {
			// 開始タグと終了タグがセットに成っていないエラー
			throw new TelegramException(e);
		} catch (IOException e) {
			// 詳細なエラーが利用できない場合
			throw new CriticalException(e);
		}

		return base;
	}

}
