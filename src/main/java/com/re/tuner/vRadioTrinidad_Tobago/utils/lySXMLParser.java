package com.re.tuner.vRadioTrinidad_Tobago.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an items document: one map per item, holding its attributes (type) and the text of each
 * child element under the element's name.
 */
public class lySXMLParser extends DefaultHandler {

	/** The items read so far; on a parse error it keeps those read before it. */
	public ArrayList<HashMap<String, String>> itemArray = new ArrayList<HashMap<String, String>>();

	private HashMap<String, String> item;
	private StringBuilder text = new StringBuilder();

	public void parseXml(InputSource is) throws ParserConfigurationException,
			SAXException, IOException {
		SAXParserFactory.newInstance().newSAXParser().parse(is, this);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("item")) {
			item = new HashMap<String, String>();
			for (int i = 0; i < attributes.getLength(); i++) {
				item.put(attributes.getQName(i), attributes.getValue(i));
			}
		}
		text.setLength(0);
	}

	/** Escaped text such as "Zed &amp; Co" arrives in several calls: all of it is gathered. */
	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (item == null) {
			return;
		}
		if (qName.equals("item")) {
			itemArray.add(item);
			item = null;
		} else {
			item.put(qName, text.toString());
		}
	}
}
