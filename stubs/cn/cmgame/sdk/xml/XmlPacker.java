// Stand-in for the billing SDK's request-body packer; the real SDK is not available here.
// The packet format is unknown here, so pack throws UnsupportedOperationException.
package cn.cmgame.sdk.xml;

public class XmlPacker {

    public XmlPacker(String name) {
    }

    public byte[] pack(byte[] content) {
        throw new UnsupportedOperationException("the billing SDK's packet format is not available in this stand-in");
    }
}
