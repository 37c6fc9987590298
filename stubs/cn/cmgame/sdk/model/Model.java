// Stand-in for the billing SDK's model base class; the real SDK is not available here.
// It is the parser's XmlEntity under the name the response classes use.
package cn.cmgame.sdk.model;

public abstract class Model extends XmlEntity {
}
