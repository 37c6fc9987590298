// Stand-in for the billing SDK's model schema; the real SDK is not available here.
// It is the parser's XmlType under the name the response classes use: getFields() is
// getBindings(), and the *Field classes are the parser's bindings.
package cn.cmgame.sdk.model;

import java.util.Map;

import cn.cmgame.sdk.binding.Binding;

public abstract class Schema extends XmlType {

    public Schema(Class type, String name) {
        super(type, name);
    }

    public final Map<String, Binding> getFields() {
        return getBindings();
    }

    @Override
    public abstract Model newInstance();
}
