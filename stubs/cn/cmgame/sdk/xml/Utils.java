// Stand-in for the billing SDK's utilities; the real SDK is not available here.
// Assets are read and XML is parsed for real (through XmlConfigParser); the stand-in sees no
// network, no game hall, no hardware id, and shows no toasts; id encoding is not available.
package cn.cmgame.sdk.xml;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Utils {

    private Utils() {
    }

    /** The asset's text (UTF-8), or null when it is missing. */
    public static String readAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1)
                    out.write(buf, 0, n);
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Parses the XML into the object of the schema registered for its root tag. */
    public static Object parseXml(byte[] xml) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
        return new XmlConfigParser(parser).parse();
    }

    /** Replaces {0}, {1}, ... with the arguments (null as empty). */
    public static String format(String pattern, String[] args) {
        String s = pattern;
        for (int i = 0; i < args.length; i++)
            s = s.replace("{" + i + "}", args[i] == null ? "" : args[i]);
        return s;
    }

    /** As format(pattern, args); what the flag selects is not known here, so it is ignored. */
    public static String format(String pattern, boolean flag, String[] args) {
        return format(pattern, args);
    }

    public static String encodeId(String id) {
        throw new UnsupportedOperationException("the billing SDK's id encoding is not available in this stand-in");
    }

    public static String getHardwareId() {
        return null;
    }

    public static boolean isRestricted() {
        return false;
    }

    /** Shows nothing. */
    public static void showToast(Context context, int stringId) {
    }

    public static boolean isNetworkAvailable(Context context) {
        return false;
    }

    public static boolean isMultiNetwork(Context context) {
        return false;
    }

    /** No game hall app in the stand-in. */
    public static Intent getGameHallIntent(Context context) {
        return null;
    }

    public static Intent getInstallIntent(File apk) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk),
                "application/vnd.android.package-archive");
    }

    /** No game hall package is bundled with the stand-in. */
    public static boolean extractGameHallApk(Context context) {
        return false;
    }
}
