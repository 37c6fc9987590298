/*
 * Turns an XML stream read through one XmlPullParser into a tree of XmlEntity objects. parse finds
 * each top-level start tag, picks its XmlType with XmlEntity.forTag and hands it to parseElement.
 * parseElement walks events until the element's matching end tag and routes each child tag by the
 * kind of Binding its lowercased name maps to. A ValueBinding reads a value, an ObjectBinding
 * recurses into parseElement with the type the binding names, and a ListBinding calls parseList,
 * which builds each item through parseNode. All four methods share the parser's cursor, so each
 * must stop on the event its caller expects to step past next.
 */
package cn.cmgame.sdk.xml;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cn.cmgame.sdk.binding.Binding;
import cn.cmgame.sdk.binding.ListBinding;
import cn.cmgame.sdk.binding.ObjectBinding;
import cn.cmgame.sdk.binding.ValueBinding;
import cn.cmgame.sdk.model.XmlEntity;
import cn.cmgame.sdk.model.XmlType;

public final class XmlConfigParser {
    /**
     * The one cursor every method advances; a nested call returns with it on the event the caller
     * continues from.
     */
    private XmlPullParser parser;

    public XmlConfigParser(final XmlPullParser xmlPullParser) {
        super();
        this.parser = xmlPullParser;
    }

    // 解析XML节点
    private XmlEntity parseElement(final XmlType type)
            throws IOException, XmlPullParserException {
        // The entity is created first so bindings can fill it as events arrive; it is returned
        // half-filled if the document ends before this element's end tag.
        final XmlEntity entity = type.newInstance();
        int eventType;
        // Captured before the cursor moves; this is the name the closing end tag must match.
        String elementName = this.parser.getName();
        if (!TextUtils.isEmpty(elementName)) {
            elementName = elementName.toLowerCase();
        }

        // consumercodelist 节点本身即为起始标签，不需要先前进
        if ("consumercodelist".equalsIgnoreCase(elementName)) {
            eventType = XmlPullParser.START_TAG;
        } else {
            // Any other element is stepped past its own start tag, so its own attributes are not
            // read here; for consumercodelist the loop starts on the start tag itself and applies
            // its attributes to the entity.
            eventType = this.parser.next();
        }

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    String startElementName = this.parser.getName();
                    if (!TextUtils.isEmpty(startElementName)) {
                        startElementName = startElementName.toLowerCase();
                    }
                    int i;
                    String attributeName;
                    Binding attributeBinding;
                    // Attributes of every start tag met here, child tags included, are looked up
                    // in this element's type and written onto this entity; names with no binding
                    // are skipped.
                    if (this.parser.getAttributeCount() > 0) {
                        for (i = 0; i < this.parser.getAttributeCount(); ++i) {
                            attributeName = this.parser.getAttributeName(i);
                            if (!TextUtils.isEmpty(attributeName)) {
                                attributeName = attributeName.toLowerCase();
                            }
                            attributeBinding = type.getBindings().get(attributeName);
                            if (attributeBinding == null) {
                                continue;
                            }
                            ((ValueBinding) attributeBinding).setAttribute(entity, this.parser.getAttributeValue(i));
                        }
                    }
                    // The child tag's lowercased name selects the binding; a tag with no binding
                    // is not consumed, and its content is read by this same loop.
                    final Binding binding = type.getBindings().get(startElementName);
                    if (binding instanceof ValueBinding) {
                        ((ValueBinding) binding).read(entity, this.parser);
                        break;
                    }

                    if (binding instanceof ObjectBinding) {
                        ObjectBinding objectBinding = (ObjectBinding) binding;
                        final XmlType nestedType = XmlEntity.forClassName(objectBinding.getTypeName());
                        // An unknown nested type is logged and skipped, so the nested element's
                        // content is then read by this loop against this element's bindings.
                        if (nestedType == null) {
                            Log.d("XmlResourceParser", "unknown " + objectBinding.getTypeName());
                            break;
                        }
                        objectBinding.set(entity, this.parseElement(nestedType));
                        break;
                    }

                    if (binding instanceof ListBinding) {
                        final ListBinding listBinding = (ListBinding) binding;
                        listBinding.set(entity,
                                this.parseList());
                        break;
                    }
                    break;

                case XmlPullParser.END_TAG:
                    final String endElementName = this.parser.getName();
                    // The loop closes on the first end tag with this element's name, so an unbound
                    // child sharing that name ends parsing early at its own end tag.
                    if (elementName.equalsIgnoreCase(endElementName)) {
                        return entity;
                    }
                    break;
            }
            eventType = this.parser.next();
        }
        return entity;
    }

    // 解析列表中的单个节点
    private XmlEntity parseNode(final XmlType type)
            throws IOException, XmlPullParserException {
        // Unlike parseElement, this does not advance first: it starts on the current event, which
        // parseList leaves on the item's own start tag, so the item's attributes are applied in
        // the first pass.
        final XmlEntity entity = type.newInstance();

        String elementName = this.parser.getName();
        if (!TextUtils.isEmpty(elementName)) {
            elementName = elementName.toLowerCase();
        }

        int eventType = this.parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.END_TAG:
                    final String endElementName = this.parser.getName();
                    if (elementName.equalsIgnoreCase(endElementName)) {
                        return entity;
                    }
                    break;

                case XmlPullParser.START_TAG:
                    String startElementName = this.parser.getName();
                    if (!TextUtils.isEmpty(startElementName)) {
                        startElementName = startElementName.toLowerCase();
                    }
                    XmlType nestedType;
                    if (this.parser.getAttributeCount() > 0) {
                        for (int i = 0; i < this.parser.getAttributeCount(); ++i) {
                            String attributeName = this.parser.getAttributeName(i);
                            if (!TextUtils.isEmpty(attributeName)) {
                                attributeName = attributeName.toLowerCase();
                            }
                            final Binding attributeBinding = type.getBindings().get(attributeName);
                            if (attributeBinding == null) {
                                continue;
                            }
                            ((ValueBinding) attributeBinding).setAttribute(entity,
                                    this.parser.getAttributeValue(i));
                        }
                    }
                    final Binding binding = type.getBindings()
                            .get(startElementName);
                    if (binding == null) {
                        break;
                    }
                    if (binding instanceof ValueBinding) {
                        ((ValueBinding) binding).read(entity, this.parser);
                    } else if (binding instanceof ObjectBinding) {
                        ObjectBinding objectBinding = (ObjectBinding) binding;
                        nestedType = XmlEntity.forClassName(objectBinding.getTypeName());
                        if (nestedType != null) {
                            objectBinding.set(entity, this.parseElement(nestedType));
                        } else {
                            Log.d("XmlResourceParser", "unknown " + objectBinding.getTypeName());
                        }
                    } else if (binding instanceof ListBinding) {
                        ListBinding listBinding = (ListBinding) binding;
                        listBinding.set(entity, this.parseList());
                    } else {
                        Log.d("XmlResourceParser", "Totally don't know what to do about this attribute");
                        // A binding of any other kind is logged, and one extra event is consumed
                        // before the loop's own advance.
                        this.parser.next();
                    }
                    // When getTagName() equals the lowercased tag just handled, the entity is
                    // returned at once, so an item is built from its start tag alone and its
                    // remaining events go back to parseList.
                    if (type.getTagName().equals(startElementName)) {
                        return entity;
                    }
                    break;
            }

            eventType = this.parser.next();
        }

        return entity;
    }

    // 解析列表
    private ArrayList parseList()
            throws IOException, XmlPullParserException {
        final ArrayList list = new ArrayList();

        // This is the list's own name, captured while the parser sits on its start tag; the
        // matching end tag ends the list.
        String elementName = this.parser.getName();
        if (!TextUtils.isEmpty(elementName)) {
            elementName = elementName.toLowerCase();
        }

        while (true) {
            final int next = this.parser.next();
            if (next == XmlPullParser.END_DOCUMENT) {
                break;
            }

            switch (next) {
                case XmlPullParser.START_TAG:
                    final String tagName = this.parser.getName();
                    // Every start tag inside the list is treated as an item and must map to a type
                    // by tag name; one unknown tag aborts the whole parse with an exception.
                    final XmlType itemType = XmlEntity.forTag(tagName);
                    if (itemType == null) {
                        throw new XmlPullParserException(
                                "Don't know class '" + tagName + "'.");
                    }
                    list.add(this.parseNode(itemType));
                    break;

                case XmlPullParser.END_TAG:
                    if (elementName.equalsIgnoreCase(this.parser.getName())) {
                        return list;
                    }
                    break;
            }

        }
        // Reached only if the document ends before the list's end tag; the items collected so far
        // are returned.
        return list;
    }

    // 初始化解析XML
    public final Object parse()
            throws IOException, XmlPullParserException {
        // Starts from the parser's current event rather than advancing, so a parser still on
        // START_DOCUMENT or already on the root tag both work.
        int eventType = this.parser.getEventType();
        Object o = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    final String startElementName = this.parser.getName();
                    final XmlType rootType = XmlEntity.forTag(startElementName);
                    if (rootType == null) {
                        throw new XmlPullParserException(
                                "Unknown toplevel class '" + startElementName + "'.");
                    }

                    // Each top-level element replaces o, so the result is the last one parsed, or
                    // null when the document has no start tag.
                    o = this.parseElement(rootType);
                    break;

                case XmlPullParser.END_TAG:
                case XmlPullParser.TEXT:

                default:
                    break;
            }
            eventType = this.parser.next();
        }
        return o;
    }
}
