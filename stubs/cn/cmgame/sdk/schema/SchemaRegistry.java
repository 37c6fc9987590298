// Stand-in for the billing SDK's schema registry; the real SDK is not available here.
// XmlEntity.forTag / forClassName look types up here.
package cn.cmgame.sdk.schema;

import java.util.HashMap;
import java.util.Map;

import cn.cmgame.sdk.model.Schema;

public final class SchemaRegistry {
    private static final Map<String, Schema> byTag = new HashMap<String, Schema>();
    private static final Map<String, Schema> byClassName = new HashMap<String, Schema>();

    private SchemaRegistry() {
    }

    public static synchronized void register(Schema schema) {
        byTag.put(schema.getTagName(), schema);
        byClassName.put(schema.getTypeName(), schema);
    }

    public static synchronized Schema forTag(String tag) {
        return byTag.get(tag);
    }

    public static synchronized Schema forClassName(String className) {
        return byClassName.get(className);
    }
}
