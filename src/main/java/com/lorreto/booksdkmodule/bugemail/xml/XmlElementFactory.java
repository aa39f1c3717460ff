/*
 * Parses an XML stream with dom4j's SAXReader and returns its root element, or null when reading
 * throws a DocumentException. DOCTYPE declarations are disallowed before reading. If the parser
 * rejects that feature, the error is printed and parsing still goes ahead.
 */
package com.lorreto.booksdkmodule.bugemail.xml;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlElementFactory {
    private XmlElementFactory(){}

    public static Element decodeRoot(InputStream xmlStream){
        Element root = null;
        try {
            SAXReader reader = new SAXReader();
            // 禁止DOCTYPE声明，防止外部实体注入
            try {
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (SAXException e) {
                e.printStackTrace();
            }
            Document document = reader.read(xmlStream);
            root = document.getRootElement();//根节点
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return root;
    }
}
