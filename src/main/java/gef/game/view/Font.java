/*
 * Holds one Paint set up with a bold or normal default typeface and one of three text sizes. The
 * metric methods measure text with it, and applyTo copies the typeface and size onto a drawing
 * Paint.
 */
package gef.game.view;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 字体类
 * 系统默认字体的二次封装，字号与字形由android.graphics.Paint承载
 *
 */
public final class Font
{
    /**
     * 默认字体（系统字形，普通，中号）
     */
    private static Font defaultFont;

    /**
     * 测量与绘制用的Paint
     */
    private final Paint paint = new Paint();

    private Font(int style, int size)
    {
        // Style bit 1 is bold. Size 8 is small, 16 large, anything else medium. The face (0
        // system, 64 proportional) picks nothing here: both are the default typeface.
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, (style & 1) != 0 ? Typeface.BOLD
                : Typeface.NORMAL));
        paint.setTextSize(size == 8 ? 16 : (size == 16 ? 24 : 20));
    }

    public static Font create(int face, int style, int size)
    {
        return new Font(style, size);
    }

    public static Font getDefault()
    {
        if (defaultFont == null)
        {
            // Built on first use with style 0 and size 0, which give a normal 20-pixel font.
            defaultFont = new Font(0, 0);
        }
        return defaultFont;
    }

    /**
     * 行高：字顶到字底
     */
    public final int getHeight()
    {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative above the baseline, so an ascent of -19 and a descent of 5 give 24.
        return fm.descent - fm.ascent;
    }

    /**
     * 字顶到基线的距离
     */
    public final int getBaseline()
    {
        return getAscent();
    }

    public final int getAscent()
    {
        return -paint.getFontMetricsInt().ascent;
    }

    public final int stringWidth(String str)
    {
        // Widths are truncated to whole pixels, so 41.7 becomes 41.
        return (int) paint.measureText(str);
    }

    public final int charWidth(char ch)
    {
        return (int) paint.measureText(String.valueOf(ch));
    }

    public final int charsWidth(char[] chars)
    {
        return (int) paint.measureText(chars, 0, chars.length);
    }

    /**
     * 把字形和字号设到绘制用的Paint上（颜色不变）
     */
    public final void applyTo(Paint p)
    {
        p.setTypeface(paint.getTypeface());
        p.setTextSize(paint.getTextSize());
    }
}
