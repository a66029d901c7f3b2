/*
 * SAX callbacks build one NavigationEntity per row element and collect the entities in document
 * order. The list is read with getList once parsing ends.
 */
package com.obvizo.utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import android.content.Context;

import com.obvizo.entity.NavigationEntity;

/**
 * 解析 assets/mapmsg.xml 的网点数据：每个 rowTag 元素为一个网点，
 * 子元素名与 NavigationEntity 的字段名相同
 */
public class SAXHandler extends DefaultHandler {

	private String rowTag;
	private List<NavigationEntity> list = new ArrayList<NavigationEntity>();
	private NavigationEntity current;
	/**
	 * Holds the text of the most recently started element only.
	 */
	private StringBuilder text = new StringBuilder();

	public SAXHandler(String rowTag, Context context) {
		this.rowTag = rowTag;
	}

	/**
	 * 解析出的网点
	 */
	public List<NavigationEntity> getList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (rowTag.equals(qName)) {
			current = new NavigationEntity();
		}
		// Clearing on every start tag means a leaf element's text is exactly its own content when
		// its end tag arrives.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The parser may split one text node over several calls, hence append.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Elements outside a row are ignored.
		if (current == null) {
			return;
		}
		// Trimming drops surrounding indentation and newlines. Element names not listed below are
		// skipped.
		String value = text.toString().trim();
		if (rowTag.equals(qName)) {
			list.add(current);
			current = null;
		} else if ("csiPointId".equals(qName)) {
			current.setCsiPointId(value);
		} else if ("csiLongtitude".equals(qName)) {
			current.setCsiLongtitude(value);
		} else if ("csiLatitude".equals(qName)) {
			current.setCsiLatitude(value);
		} else if ("csiType".equals(qName)) {
			current.setCsiType(value);
		} else if ("csiCustomer".equals(qName)) {
			current.setCsiCustomer(value);
		}
	}
}
