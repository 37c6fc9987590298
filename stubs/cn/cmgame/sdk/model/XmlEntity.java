// Stand-in for the billing SDK's parsed XML entity; the real SDK is not available here.
// Model extends it; the type lookups go to the schemas registered in SchemaRegistry.
package cn.cmgame.sdk.model;

import cn.cmgame.sdk.schema.SchemaRegistry;

public abstract class XmlEntity {

    /** The registered type whose tag name is tag, or null. */
    public static XmlType forTag(String tag) {
        return SchemaRegistry.forTag(tag);
    }

    /** The registered type that makes instances of the named Java class, or null. */
    public static XmlType forClassName(String className) {
        return SchemaRegistry.forClassName(className);
    }
}
