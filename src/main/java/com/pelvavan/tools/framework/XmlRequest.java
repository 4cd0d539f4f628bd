/*
 * Runs an HTTP request (the parseEntity hook of the base request class) whose response body is
 * read into a string and fed through a SAX parser into the supplied XmlHandler. parseEntity
 * returns that same handler when parsing finishes, or null when reading or parsing fails. Errors
 * are printed, not rethrown. Because the handler is reused and never cleared here, repeated
 * requests add to the same maps.
 */
package com.pelvavan.tools.framework;

import android.content.Context;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlRequest extends BaseSimpleHttpRequest {
	private XmlHandler handler;

	@Override
	protected Serializable parseEntity(HttpEntity httpEntity) {
		return parseResponse(httpEntity);
	}

	/**
	 * parse the xml string to key/value object
	 */
	public XmlRequest(Context context, XmlHandler handler) throws RequestException {
		super(context);
		this.handler = handler;
	}

	/**
	 * 处理HttpEntity中的XMl数据
	 */
	protected XmlHandler parseResponse(HttpEntity httpEntity) {
		XmlHandler xmlMap = null;

		try {
			// EntityUtils uses the charset declared by the entity, falling back to ISO-8859-1 when
			// none is given.
			String xml = EntityUtils.toString(httpEntity);
			boolean isSuccess = parseXml(xml, handler);
			if (isSuccess)
				xmlMap = handler;

		} catch (ParseException pe) {
			pe.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		return xmlMap;
	}

	/**
	 * 解析XML的API
	 * 
	 * @param xml
	 *            表示要需要解析
	 * @param handler
	 *            是进行解析的
	 */
	private static boolean parseXml(String xml, ContentHandler handler) {
		boolean isParse = false;
		if (xml != null) {
			try {
				javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory
						.newInstance();
				javax.xml.parsers.SAXParser parser = factory.newSAXParser();
				XMLReader xmlReader = parser.getXMLReader();
				// 不加载外部实体
				xmlReader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						// An empty input means any external DTD or entity is read as empty content
						// instead of being fetched.
						return new InputSource(new StringReader(""));
					}
				});
				xmlReader.setContentHandler(handler);
				StringReader reader = new StringReader(xml);
				xmlReader.parse(new InputSource(reader));
				// Set only when parse returns without throwing, so a partly parsed document still
				// yields false.
				isParse = true;

			} catch (ParseException pe) {
				pe.printStackTrace();
			} catch (IOException ie) {
				ie.printStackTrace();
			} catch (javax.xml.parsers.ParserConfigurationException pc) {
				pc.printStackTrace();
			} catch (SAXException saxe) {
				saxe.printStackTrace();
			}
		}
		return isParse;
	}
}
