// Stand-in for the billing SDK's crypto helper; the real SDK is not available here.
// It decodes and encodes nothing: every call throws UnsupportedOperationException.
package cn.cmgame.sdk.xml;

public final class CryptoUtils {

    private CryptoUtils() {
    }

    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("the billing SDK's crypto is not available in this stand-in");
    }

    public static byte[] decode(String text) {
        throw unavailable();
    }

    public static byte[] decodeBase64(String text) {
        throw unavailable();
    }

    public static String decrypt(byte[] data) {
        throw unavailable();
    }

    public static String encrypt(byte[] data) {
        throw unavailable();
    }

    public static String encodeText(String text) {
        throw unavailable();
    }
}
