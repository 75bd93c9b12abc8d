/*
 * Reads typed values out of an XML document by dotted paths, in the same way JsonParser reads
 * JSON. The string constructor runs a pull parser once to build an XmlElement tree. parse(mapping)
 * then walks that tree by child name, an optional index and an optional attribute. It returns the
 * reached XmlElement, or converts its text or attribute with the Gson instance from
 * RemoteRailsConfig.
 */
package com.branenia.sdk.parse;

import com.branenia.rails_droid.RemoteRailsConfig;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser implements Parser {

    /**
     * Root of the tree that every parse(mapping) call starts from.
     */
    private XmlElement mRootXmlElement;

    public XmlParser(String xmlStr) {
        mRootXmlElement = parse(xmlStr);
    }

    public XmlParser(XmlElement xmlElement) {
        mRootXmlElement = xmlElement;
    }

    public void setRootElement(XmlElement xmlElement) {
        mRootXmlElement = xmlElement;
    }

    public XmlElement getRootElement() {
        return mRootXmlElement;
    }

    @Override
    public <T> T parse(String objectMapping, Class<T> theClass) {
        XmlElement element = mRootXmlElement;
        Object theObj = element;
        String[] mappingFields = objectMapping.split("\\.");

        // Kept across segments, so the last segment that contains ":" decides which attribute is
        // read at the end, as in "user.address:city".
        String attributeKey = null;
        for (int i = 0; i < mappingFields.length; i++) {
            String key = mappingFields[i];
            if (mappingFields[i].contains(":")) {
                key = mappingFields[i].substring(0, mappingFields[i].indexOf(":"));
                attributeKey = mappingFields[i].substring(mappingFields[i].indexOf(":") + 1);
            }
            int pos = -1;
            // If the key contains '[' and ends with ']' then it is an index array list
            if (mappingFields[i].endsWith("]")) {
                // "items[1]" selects position 1 among the children of the first <items> element,
                // whatever their names.
                int indexOfStartBracket = mappingFields[i].indexOf("[");
                key = mappingFields[i].substring(0, indexOfStartBracket);
                String indexAsString = mappingFields[i].substring(indexOfStartBracket + 1, mappingFields[i].length() - 1);
                pos = Integer.valueOf(indexAsString);
            }
            // check if the xml contains that key
            if (!element.has(key)) {
                // has looks only at children, so the first segment may also name the root itself:
                // for <user><name>Ann</name></user>, both "user.name" and "name" reach the <name>
                // element. A child that has the same name as the root is taken before this case.
                if (i == 0 && key.equals(element.getName())) {
                    if (pos != -1) {
                        element = element.get(pos);
                        theObj = element;
                    }
                    continue;
                }
                return null;
            }
            element = element.get(key);
            theObj = element;

            if (pos != -1)  {
                element = element.get(pos);
                theObj = element;
            }
        }
        if (theClass != XmlElement.class) {
            // The text goes to Gson as a JSON string; a missing attribute or text gives null.
            String text = attributeKey != null ? element.getAttribute(attributeKey) : element.getValue();
            // For text "42" and Integer.class Gson yields 42, and with String.class the text comes
            // back unchanged.
            theObj = RemoteRailsConfig.getInstance().getGsonSerializer().fromJson(text != null ? new JsonPrimitive(text) : JsonNull.INSTANCE, theClass);
        }
        return (T) theObj;
    }

    /**
     * Tracks the open element: a start tag creates a child and descends into it, and an end tag
     * moves up to the parent. After the root's end tag the current element stays on the root,
     * because its parent is null, and that root is returned. Malformed or truncated XML throws
     * IllegalArgumentException rather than giving a partial tree.
     */
    private XmlElement parse(String xmlStr) {
        XmlElement currentXmlElem = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName and getAttributeName give local names, so paths use
            // names without prefixes.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xmlStr));

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // The first start tag creates the root, and each later one becomes a child
                        // of the element that is still open.
                        if (currentXmlElem == null) {
                            currentXmlElem = new XmlElement();
                        }
                        else {
                            XmlElement child = new XmlElement();
                            currentXmlElem.add(child);
                            currentXmlElem = child;
                        }
                        currentXmlElem.setName(xpp.getName());
                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                            currentXmlElem.addAttribute(xpp.getAttributeName(i), xpp.getAttributeValue(i));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (currentXmlElem.getParent() != null)
                            currentXmlElem = currentXmlElem.getParent();
                        break;
                    case XmlPullParser.TEXT:
                        // Every text event replaces the value of the open element, including
                        // whitespace between child tags and text after a child, so for
                        // <a>x<b/>y</a> the element a keeps only "y".
                        currentXmlElem.setValue(xpp.getText());
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }


        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }

        return currentXmlElem;
    }
}
