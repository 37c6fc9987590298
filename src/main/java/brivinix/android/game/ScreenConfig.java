/*
 * Layout values computed once at class load from GameHost's screen size and fontSmall's metrics.
 * For example, a baseline of 10 and a font height of 9 give lastRow 8 and topY 10 - 4 = 6.
 */
package brivinix.android.game;

import gef.core.app.GameHost;
import gef.game.view.Font;

/**
 * 屏幕尺寸、字体以及由它们计算出的布局常量
 */
public final class ScreenConfig {

    public static final Font fontSmall = Font.create(0, 0, 8);

    public static final Font fontBold = Font.create(0, 1, 0);

    public static final Font fontLarge = Font.create(64, 1, 16);

    /**
     * 屏幕宽度
     */
    public static final int screenWidth = GameHost.screenWidth;

    /**
     * 屏幕高度
     */
    public static final int screenHeight = GameHost.screenHeight;

    /**
     * 屏幕中心的X坐标（屏幕宽度的一半）
     */
    public static final int centerX = screenWidth >> 1;

    /**
     * 屏幕中心的Y坐标（屏幕高度的一半）
     */
    public static final int centerY = screenHeight >> 1;
    /**
     * Five ints that callers can overwrite, since final fixes only the array reference; the last
     * two start as screen width and height.
     */
    public static final int[] scratchInts = new int[]{0, 0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight};

    /**
     * fontSmall 字体的高度减1
     */
    public static final int lastRow = fontSmall.getHeight() - 1;

    /**
     * fontSmall 字体中字符“宽”的宽度
     */
    public static final int labelWidth = fontSmall.stringWidth("宽");

    /**
     * fontSmall 字体的基线高度
     */
    private static final int bottomRow = fontSmall.getBaseline();

    /**
     * 基线高度减去 lastRow 的一半
     */
    public static final int topY = bottomRow - (lastRow >> 1);
}
