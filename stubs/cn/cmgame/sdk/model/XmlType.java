// Stand-in for the billing SDK's XML type description (the type the parser builds for a tag); the
// real SDK is not available here. Schema extends it, so the two names are one class family.
package cn.cmgame.sdk.model;

import java.util.HashMap;
import java.util.Map;

import cn.cmgame.sdk.binding.Binding;

public abstract class XmlType {
    private final String typeName;
    private final String tagName;
    private final Map<String, Binding> bindings = new HashMap<String, Binding>();

    protected XmlType(Class type, String tagName) {
        this.typeName = type.getName();
        this.tagName = tagName;
    }

    /** Java class name of the entities this type makes (the key of XmlEntity.forClassName). */
    public final String getTypeName() {
        return typeName;
    }

    /** Tag name of the element (the key of XmlEntity.forTag). */
    public final String getTagName() {
        return tagName;
    }

    /** Child tag / attribute name -> binding that stores its value. */
    public final Map<String, Binding> getBindings() {
        return bindings;
    }

    public abstract XmlEntity newInstance();
}
