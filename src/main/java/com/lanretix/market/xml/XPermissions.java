/*
 * Gathers a permissions element's children into two independent lists. Each permission child
 * becomes a parsed XPermission, and each permission_name child adds its text as a String,
 * duplicates included.
 */
package com.lanretix.market.xml;

import com.lanretix.market.exception.AppException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XPermissions extends XBase {

	public List<XPermission> permissions;
	public List<String> permission_names;

	/**
	 * Both lists are created up front, so they are empty rather than null when no matching child
	 * appears.
	 */
	public XPermissions() {
		this.permissions = new CopyOnWriteArrayList<XPermission>();
		this.permission_names = new CopyOnWriteArrayList<String>();    		
	}

	@Override
	public String getSelfName() {
		return "permissions";
	}

	@Override
	public void selector(XmlPullParser parser) throws AppException {

		if ("permission".equals(parser.getName())) {
			XPermission permission = new XPermission();
			permission = XMLParser.parseXML(parser, permission);
			
			this.permissions.add( permission );
			
		} else if ("permission_name".equals(parser.getName())) {
			String permission_name = XMLParser.getData(parser);
			this.permission_names.add( permission_name );
		}
	}
}
