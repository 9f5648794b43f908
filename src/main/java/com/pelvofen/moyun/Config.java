/*
 * Each LocalXml call builds a fresh Config by walking every start tag of the compiled config XML.
 * Each "link" element appends a (title, url) pair in document order. Any other element overwrites
 * the scalar fields from its own attributes. Callers re-read it on each use instead of sharing one
 * instance.
 */
package com.pelvofen.moyun;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.pelvofen.moyun.template.TwoTuple;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import xt.com.tongyong.id885683.R;

/**
 * The app's settings, read from res/xml/config.xml: the attributes of its root element and its
 * links, each a title and a url.
 */
public class Config {
	public String bkColor;
	public String textColor;
	public String iconColor;
	public String company;
	public String description;
	public String name;
	public String appUrl;
	public String server;
	public List<TwoTuple<String, String>> links = new ArrayList<TwoTuple<String, String>>();
	
	public static Config LocalXml(Context context) {
		Config config = new Config();
		XmlResourceParser xml = context.getResources().getXml(R.xml.config);
		try {
			for(int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if(event != XmlPullParser.START_TAG) {
					continue;
				}
				if(xml.getName().equals("link")) {
					config.links.add(new TwoTuple<String, String>(xml.getAttributeValue(null, "title"), xml.getAttributeValue(null, "url")));
				} else {
					config.bkColor = xml.getAttributeValue(null, "bkColor");
					config.textColor = xml.getAttributeValue(null, "textColor");
					config.iconColor = xml.getAttributeValue(null, "iconColor");
					config.company = xml.getAttributeValue(null, "company");
					config.description = xml.getAttributeValue(null, "description");
					config.name = xml.getAttributeValue(null, "name");
					config.appUrl = xml.getAttributeValue(null, "appUrl");
					config.server = xml.getAttributeValue(null, "server");
				}
			}
		} catch(Exception e) {
			// A parse failure is only logged and the partly filled Config is still returned, so
			// fields may be null and links may be cut short.
			Log.e("Config", "can't read the config", e);
		} finally {
			xml.close();
		}
		return config;
	}
}
