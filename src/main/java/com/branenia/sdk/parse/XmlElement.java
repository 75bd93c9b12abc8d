/*
 * Holds one node of a small XML tree: a name, a text value, attributes, and ordered children with
 * a link back to the parent. XmlParser builds these trees and walks them by name and position.
 * XmlSerializer builds them through the protected setters, and toString renders a node and its
 * subtree back to markup.
 */
package com.branenia.sdk.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XmlElement {

    private String mName;
    private String mValue;
    private Map<String, String> mAttributes = new HashMap<String, String>();
    private List<XmlElement> mChildren = new ArrayList<XmlElement>();
    /**
     * Set only by add, so a node knows its parent once it is attached, and the tree root keeps
     * null.
     */
    private XmlElement mParent;

    public XmlElement() {}

    public XmlElement(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public boolean has(String name) {
        for (XmlElement e : mChildren) {
            if (name.equals(e.getName()))
                return true;
        }
        return false;
    }

    /**
     * Returns the first direct child with this name, so among repeated siblings such as several
     * <item> elements only the first can be reached by name; get(int) reaches the others.
     */
    public XmlElement get(String name) {
        for (XmlElement e : mChildren) {
            if (name.equals(e.getName()))
                return e;
        }
        return null;
    }

    public XmlElement get(int pos) {
        return mChildren.get(pos);
    }

    public String getAttribute(String key) {
        return mAttributes.get(key);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    protected void add(XmlElement xmlElement) {
        mChildren.add(xmlElement);
        xmlElement.mParent = this;
    }

    protected void addAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    protected void setName(String name) {
        mName = name;
    }

    protected void setValue(String value) {
        mValue = value;
    }

    public XmlElement getParent() {
        return mParent;
    }

    // Escapes XML special characters; null is kept so that concatenation still yields "null"
    private static String escape(String text) {
        if (text == null)
            return null;
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String toString() {
        String xml = "<" + mName;
        // Attributes come out in HashMap order, so their order in the output is not fixed.
        for (Iterator<Map.Entry<String, String>> it = mAttributes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> attr = it.next();
            xml += " " + attr.getKey() + "=\"" + escape(attr.getValue()) + "\"";
        }
        xml += ">";

        // Text is written before all children.
        if (getValue() != null) {
            xml += escape(getValue());
        }
        for (XmlElement e : mChildren) {
            xml += e.toString();
        }
        xml += "</" + mName + ">";
        return xml;
    }
}
