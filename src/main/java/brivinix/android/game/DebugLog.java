/*
 * Holds global debug switches and screen geometry, and gathers text through append, which adds
 * each string to a private buffer followed by an ampersand.
 */
package brivinix.android.game;

public final class DebugLog {

  public static int offsetX = 0;
  public static int offsetY = 0;
  public static int screenWidth = 240;
  public static int screenHeight = 320;
  public static int screenLimit = 400;
  public static boolean recordPaths, traceLoad, showTileBounds, showTileValues;

  public static void append(String s) {
    logBuffer = (new StringBuilder(String.valueOf(logBuffer))).append(s).append("&").toString();
  }

  private static String logBuffer = "";
}
