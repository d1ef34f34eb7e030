/*
 * Reads an other_category element: its image URL and application count as text, and its
 * category_id_list child as a nested XCategoryIdList built by a second XMLParser.parseXML pass.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * タイトル: XOtherCategory<br>
 *
 */
public class XOtherCategory extends XBase {

	public String category_image_url = null;
	public String application_count = null;
	/**
	 * Stays null unless a category_id_list child is seen, and a repeated one replaces the earlier
	 * list.
	 */
	public XCategoryIdList category_id_list = null;

	@Override
	public String getSelfName() {
		return TAG_SELF;
	}

	private static final String TAG_SELF = "other_category";
	private static final String TAG_CATEGORY_ID_LIST = "category_id_list";
	private static final String TAG_CATEGORY_IMAGE_URL = "category_image_url";
	private static final String TAG_APPLICATION_COUNT = "application_count";

	/**
	 * タグから情報取得をする。
	 * 
	 * @param parser
	 *            xml情報
	 */
	public void selector(XmlPullParser parser) throws AppException {

		if (TAG_CATEGORY_ID_LIST.equals(parser.getName())) {

			this.category_id_list = new XCategoryIdList();
			// The nested parse first scans ahead for the start tag named by XCategoryIdList's
			// getSelfName, then fills that object until its matching end tag.
			this.category_id_list = (XCategoryIdList) XMLParser.parseXML(parser,
					this.category_id_list);
		} else if (TAG_CATEGORY_IMAGE_URL.equals(parser.getName())) {

			this.category_image_url = XMLParser.getData(parser);
		} else if (TAG_APPLICATION_COUNT.equals(parser.getName())) {

			this.application_count = XMLParser.getData(parser);
		}
	}

}
