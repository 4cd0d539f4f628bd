/*
 * Flattens a SAX-parsed document into a string map whose keys are a 1-based occurrence number plus
 * the tag's local name. For example, the text of the second item tag is stored under "2item" and
 * its id attribute under "2item.id". The caller registers mappings from such key suffixes to
 * "field:type" strings, runs a parse, then calls parseList or parseObject. Those methods create
 * objects and call their setX setters reflectively with converted values. startDocument resets
 * only the text buffer, so values and counts carry over between documents, and after release the
 * handler cannot be used again.
 */
package com.pelvavan.tools.framework;

import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML格式解析器
 */
public class XmlHandler extends DefaultHandler implements Serializable {
    private static final long serialVersionUID = 2937227860635294750L;

    /**
     * The buffer is cleared only at start tags, so a parent's value is the text gathered since its
     * last child started: <a>x<b>y</b>z</a> stores "y" for b and "yz" for a.
     */
    StringBuffer buffer;

    /**
     * Holds element text under keys like "1name" and attribute values under keys like
     * "1name.attr".
     */
    Map<String, String> values = new HashMap<String, String>();

    /**
     * Maps a tag or "tag.attr" suffix to "fieldName:fieldType", which parseList and parseObject
     * read.
     */
    Map<String, String> mappings = new HashMap<String, String>();

    //标签出现的次数
    Map<String, Integer> counts = new HashMap<String, Integer>();

    @Override
    public void startDocument() throws SAXException {
        buffer = new StringBuffer();
    }

    /**
     * when it reaches a xml tag's beginning
     */
    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        buffer.setLength(0);// 置空
        //1.记录标签出现的次数
        Integer count = counts.get(localName);
        if (count != null) {
            counts.put(localName, count + 1);
        } else {
            counts.put(localName, 1);
        }
        //2.存放标签的属性值
        if (attributes != null) {
            // The count has already been incremented above, so attributes share the occurrence
            // number of the element they belong to.
            int count2 = counts.get(localName);
            for (int i = 0; i < attributes.getLength(); i++) {
                String att_localName = attributes.getLocalName(i);
                String att_attValue = attributes.getValue(i);
                values.put(count2 + localName + '.' + att_localName, att_attValue);
            }
        }
    }

    /**
     * Converts the string value to the type named by fieldType and finds a setter taking exactly
     * that parameter type. For example, field "age", type "int" and value "42" calls setAge(42). A
     * missing setter or a bad number is caught and logged, and that field is then skipped.
     */
    private void setData(Object o, String fieldName, String fieldType,
                         Object value) {
        if (value != null) {
            String methodName = toSetterName(fieldName);
            Method method = null;
            try {
                Class<? extends Object> clz = o.getClass();
                if ("Integer".equals(fieldType)) {
                    value = Integer.valueOf(value.toString());
                    method = clz.getMethod(methodName,
                            java.lang.Integer.class);
                } else if ("int".equals(fieldType)) {
                    method = clz.getMethod(methodName, int.class);
                    value = Integer.valueOf(value.toString()).intValue();
                } else if ("Double".equals(fieldType)) {
                    method = clz.getMethod(methodName,
                            java.lang.Double.class);
                    value = Double.valueOf(value.toString());
                } else if ("double".equals(fieldType)) {
                    method = clz.getMethod(methodName, double.class);
                    value = Double.valueOf(value.toString()).doubleValue();
                } else if ("Float".equals(fieldType)) {
                    method = clz.getMethod(methodName,
                            java.lang.Float.class);
                    value = Float.valueOf(value.toString());
                } else if ("float".equals(fieldType)) {
                    method = clz.getMethod(methodName, float.class);
                    value = Float.valueOf(value.toString()).floatValue();
                } else if ("Long".equals(fieldType)) {
                    method = clz.getMethod(methodName,
                            java.lang.Long.class);
                    value = Long.valueOf(value.toString());
                } else if ("long".equals(fieldType)) {
                    method = clz.getMethod(methodName, long.class);
                    value = Long.valueOf(value.toString()).longValue();
                } else if ("String".equals(fieldType)) {
                    method = clz.getMethod(methodName,
                            java.lang.String.class);
                } else if ("boolean".equals(fieldType)) {
                    method = clz.getMethod(methodName,
                            boolean.class);
                    value = Boolean.valueOf(value.toString()).booleanValue();
                } else if ("Boolean".equals(fieldType)) {
                    method = clz.getMethod(methodName,
                            java.lang.Boolean.class);
                    value = Boolean.valueOf(value.toString());
                } else {
                    // An unrecognised type name clears the value, so no setter is called for it.
                    value = null;
                }
                if (value != null && method != null) {
                    method.invoke(o, new Object[]{value});
                }
            } catch (Exception e) {
                Log.e("XmlHandler.setData", e.toString());
            }
        }
    }

    /**
     * SAX may split one text node across several calls, so the pieces are appended rather than
     * assigned.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        String value = new String(ch, start, length);
        buffer.append(value);
    }

    /**
     * 当处理到endelement时，表明已经拿到了中间的内容，则处理之
     */
    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        // This guard gives an end tag with no recorded start the occurrence number 1.
        if (counts.get(localName) == null) {
            counts.put(localName, 1);
        }
        // Uses the current occurrence count, so the third item tag's text is stored at "3item".
        // Nested tags with the same name share one counter.
        values.put(counts.get(localName) + localName, buffer.toString());
    }

    /**
     * 得到xml解析后所有的Map
     */
    public Map<String, String> getValues() {
        return values;
    }

    /**
     * Turns "name" into "setName" by upper-casing only the first character.
     */
    private String toSetterName(String attibuteName) {
        String setter = null;
        if (attibuteName != null) {
            String firstLetter = attibuteName.substring(0, 1);
            String otherLetters = attibuteName.substring(1,
                    attibuteName.length());
            setter = "set" + firstLetter.toUpperCase(Locale.ROOT) + otherLetters;
        }
        return setter;
    }

    /**
     * 添加一个映射配置。配置形式可以为：addMapping("id", "id:String")
     *
     * @param key   表示xml中的元素或者元素属性名称
     * @param value 表示类中的字段和属性类型,以":"隔开
     */
    public void addMapping(String key, String value) {
        // Registering the same key again replaces its earlier mapping.
        mappings.put(key, value);
    }

    /**
     * 解析
     */
    public <T3> List<T3> parseList(Class<T3> classz, String elname, ParseCallback<T3> callback) {
        // Builds one object per occurrence of elname, from 1 up to its count. For object i, each
        // mapping key is read at i plus that key, so mapped tags must occur once per elname
        // occurrence. If elname never appeared, an empty list is returned and the callback is
        // never called.
        List<T3> list = new ArrayList<T3>();
        T3 t = null;
        Integer size = counts.get(elname);
        if (size != null) {
            for (int i = 1; i <= size; i++) {
                try {
                    t = classz.newInstance();
                    for (String key : mappings.keySet().toArray(new String[0])) {
                        Object v = values.get(i + key);
                        // Each mapping value must contain a colon; without one, arr[1] throws out
                        // of this method, because only reflection instantiation errors are caught
                        // here.
                        String[] arr = mappings.get(key).split(":");
                        setData(t, arr[0], arr[1], v);
                    }
                    // onItem receives the 1-based index and the total count; onComplete fires once
                    // after the loop.
                    if (callback != null) {
                        callback.onItem(t, i, size);
                    }
                    list.add(t);
                } catch (IllegalAccessException e) {
                    Log.e("XmlHandler.parseList", e.toString());
                } catch (InstantiationException e) {
                    Log.e("XmlHandler.parseList", e.toString());
                }
            }
            if (callback != null) {
                callback.onComplete();
            }
        }
        return list;
    }

    /**
     * count is the 1-based occurrence number of the element.
     */
    public String getValue(int count, String element) {
        return values.get(count + element);
    }

    public String getAttribute(int count, String element, String attribute) {
        return values.get(count + element + '.' + attribute);
    }

    @Override
    public void endDocument() throws SAXException {
        buffer = null;
    }

    /**
     * 创建对象(简易方法，假设每个节点下只有一个值,建议使用parseList)
     *
     * @param classz 类型
     */
    public <T2> T2 parseObject(Class<T2> classz) {
        // Reads every mapping at occurrence 1 and returns null if the class cannot be
        // instantiated.
        T2 t = null;
        try {
            t = classz.newInstance();
            int i = 1;
            for (String key : mappings.keySet().toArray(new String[0])) {
                Object v = values.get(i + key);
                String[] arr = mappings.get(key).split(":");
                setData(t, arr[0], arr[1], v);
            }
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return t;
    }

    /**
     * Clear all parse tag mappings.
     */
    public void clearMappings() {
        // Lets the same parsed values be mapped again with different field settings.
        mappings.clear();
    }

    /**
     * 解析回调接口
     */
    public interface ParseCallback<T4> {
        /**
         * 每解析完一个对象时
         */
        void onItem(T4 t, int count, int totalItems);

        /**
         * 解析完全部数据
         */
        void onComplete();
    }

    /**
     * Release the maps held by this handler.
     */
    public void release() {
        values = null;
        mappings = null;
        counts = null;
    }
}
