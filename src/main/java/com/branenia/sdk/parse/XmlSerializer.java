/*
 * Builds an XML document from a RemoteObject's mapped fields, in the same way JsonSerializer
 * builds JSON. serialize reads each qualifying private field through its getter and makes a dotted
 * path from the optional record selector and the SerializedName. addField creates the elements
 * along that path under an unnamed holder and stores the value's toString as text or as an
 * attribute. The holder lasts as long as the serializer, so repeated calls add to one tree.
 */
package com.branenia.sdk.parse;

import com.branenia.rails_droid.Inflector;
import com.branenia.rails_droid.RemoteObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class XmlSerializer implements Serializer {

    private String mRecordSelector = "";
    private final XmlElement mRootXmlElement = new XmlElement();
    
    
    public XmlSerializer() {}

    public XmlSerializer(String recordSelector) {
        mRecordSelector = recordSelector;
    }

    private void addField(String objectMapping, Object theObj) {
        XmlElement xmlObject = mRootXmlElement;

        String[] mappingFields = objectMapping.split("\\.");

        // Set by a segment such as "address:city", in which case the value becomes attribute city
        // of the element reached, not its text.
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
                int indexOfStartBracket = mappingFields[i].indexOf("[");
                key = mappingFields[i].substring(0, indexOfStartBracket);
                String indexAsString = mappingFields[i].substring(indexOfStartBracket + 1, mappingFields[i].length() - 1);
                pos = Integer.valueOf(indexAsString);
            }

            // Elements are matched by name among direct children and created when absent, so
            // fields that share a prefix share one element: "user.name" and "user.email" both land
            // under one <user>.
            if (!xmlObject.has(key)) {
                xmlObject.add(new XmlElement(key));
            }
            xmlObject = xmlObject.get(key);

            if (pos != -1) {
                // Unnamed placeholder children pad the element up to pos, so "items[1]" writes
                // into the second child of <items>.
                while (xmlObject.getChildCount() <= pos)
                    xmlObject.add(new XmlElement());
                xmlObject = xmlObject.get(pos);
            }
        }
        // A null value still creates the path but writes no text or attribute, so it leaves an
        // empty element.
        if (theObj != null) {
            // Values go through toString with no Gson conversion, and escaping happens only when
            // XmlElement renders them.
            if (attributeKey != null)
                xmlObject.addAttribute(attributeKey, theObj.toString());
            else
                xmlObject.setValue(theObj.toString());
        }
    }

    @Override
    public String serialize(RemoteObject remoteObject) {
        Field[] fields = remoteObject.getClass().getDeclaredFields();

        for (Field f : fields) {
            if (f.getAnnotation(Expose.class) == null)
                continue;
            if (f.getAnnotation(SerializedName.class) == null)
                continue;
            // Same field filter and getter lookup as JsonSerializer; a getter that fails prints
            // its exception and drops only that field.
            if (Modifier.isPrivate(f.getModifiers())) {
                try {
                    Method m = remoteObject.getClass().getMethod("get" + Inflector.camelize(f.getName(), true));
                    Object theObj = m.invoke(remoteObject);

                    String mappingKey = (mRecordSelector != null && !mRecordSelector.isEmpty()) ? mRecordSelector + "." : "";
                    mappingKey += f.getAnnotation(SerializedName.class).value();

                    addField(mappingKey, theObj);
                    
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        // The holder itself is not rendered. With a record selector, its one child holds every
        // field. Without one, each field is a top-level element. No field written gives "".
        String xml = "";
        for (int i = 0; i < mRootXmlElement.getChildCount(); i++)
            xml += mRootXmlElement.get(i).toString();
        return xml;
    }
}
