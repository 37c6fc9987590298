/*
 * Wraps an Android Canvas with one reused Paint and draws images, image regions, text and shapes
 * on it. Images and strings are placed by anchor bits, region copies can be mirrored or rotated,
 * and clipRect keeps exactly one replaceable clip by remembering its save level. Color, font and
 * paint style persist across calls because the Paint is shared, and text calls copy the font into
 * it each time. GameImage and GameView create it over a canvas, and GameView retargets it with
 * setCanvas on each frame.
 */
package gef.game.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 *
 * 绘制配置类<br>
 * 用于辅助View绘制<br>
 *
 */
public final class Graphics
{
    /**
     * 绘制Paint容器
     */
    Paint paint;

    /**
     * 绘画的Canvas容器
     */
    Canvas canvas;

    /**
     * 画布高度
     */
    private short height;

    /**
     * 画布宽度
     */
    private short width;

    /**
     * 绘画的颜色<br>
     * <br>
     */
    private int color;

    /**
     * 画笔样式<br>
     * <br>
     */
    private int lineStyle;

    /**
     * x坐标偏移量<br>
     * <br>
     */
    private int translateX;

    /**
     * y坐标偏移量<br>
     * <br>
     */
    private int translateY;

    /**
     * 绘画点对象<br>
     * <br>
     */
    private Point point = new Point();

    /**
     * 绘制单个字符用的缓冲<br>
     * <br>
     */
    private char[] charBuf = new char[1];

    /**
     * 绘画字体<br>
     * <br>
     */
    private Font font;

    /**
     * 空位图<br>
     * <br>
     */
    private static Bitmap emptyBitmap = null;

    /**
     * 矩形常量数组buffer<br>
     * <i>此数组就是用来存储矩形点位置</i><br>
     * <br>
     */
    private short[] rectBuf = new short[4];

    /**
     * 辅助用flag<br>
     * <br>
     */
    private boolean flag = false;

    /**
     * 几何路径类
     */
    private Path path = new Path();

    /**
     * 亮度<br>
     * <br>
     */
    private int luminance;

    /**
     * clipRect前的保存层次，0表示尚未剪切<br>
     * <br>
     */
    private int clipSave;

    /**
     * 用指定画布创建绘制对象，剪切区域为整个画布<br>
     *
     * @param c
     *            要绘画的画布
     */
    Graphics(Canvas c)
    {
        canvas = c;
        paint = new Paint();
        width = (short) canvas.getWidth();
        height = (short) canvas.getHeight();
        canvas.translate(-translateX, -translateY);
        translateX = translateY = 0;
        font = Font.getDefault();
        lineStyle = 0;
        luminance = 0;
        color = 0;
        // Clips to the whole canvas, which also records the first save level, so later clipRect
        // calls can restore past it.
        clipRect(0, 0, width, height);
    }

    /**
     * <i>替换绘制目标画布</i><br>
     * <br>
     */
    void setCanvas(Canvas c)
    {
        // Only the target and the size change. Paint, color and font are kept; the new canvas
        // starts unclipped.
        canvas = c;
        // The old save level belongs to the old canvas; zero stops clipRect from restoring to it
        // on this one.
        clipSave = 0;
        width = (short) canvas.getWidth();
        height = (short) canvas.getHeight();
    }

    /**
     * <i>按锚点将位图画到游戏上</i><br>
     * <br>
     */
    public final void drawImage(GameImage image, int x, int y, int anchor)
    {
        Point point_;
        if (image == null)
        {
            point_ = null;
        }
        else
        {
            // Anchor 0 means 0x14, the bits 0x10 and 0x4, which put the image's top-left corner at
            // (x, y).
            int anchor2 = anchor != 0 ? anchor : 0x14;

            int imageWidth = image.bitmap.getWidth();
            int imageHeight = image.bitmap.getHeight();

            int x2;
            // Horizontal bits: 0x8 puts the right edge at x and 0x4 the left edge; with neither,
            // x2 starts at 0 until 0x1 centres it.
            if ((anchor2 & 0x8) == 8)
            {
                x2 = x - imageWidth;
            }
            else if ((anchor2 & 0x4) == 4)
            {
                x2 = x;
            }
            else
            {
                x2 = 0;
            }

            int y2;
            if ((anchor2 & 0x20) == 32)
            {
                y2 = y - imageHeight;
            }
            else if ((anchor2 & 0x10) == 16)
            {
                y2 = y;
            }
            else
            {
                y2 = 0;
            }

            // Centring bits override the edge bits: a 40x20 image with anchor 3 at (100, 50) lands
            // at (80, 40).
            if ((anchor2 & 0x2) == 2)
            {
                y2 = y - imageHeight / 2;
            }

            if ((anchor2 & 0x1) == 1)
            {
                x2 = x - imageWidth / 2;
            }

            // 0x40 also puts the bottom edge at y and wins over every other vertical bit.
            if ((anchor2 & 0x40) == 64)
            {
                y2 = y - imageHeight;
            }

            point.x = x2;
            point.y = y2;
            point_ = point;
        }
        this.canvas.drawBitmap(image.bitmap, point_.x, point_.y, this.paint);
    }

    /**
     * <i>绘制位图的一部分，支持镜像和旋转变换</i><br>
     * <br>
     */
    public final void drawImageRegion(GameImage src, int x_src, int y_src,
                                      int width, int height, int transform, int x_dest, int y_dest) {
        if (width == 0 || height == 0) {
            return;
        }

        this.point.x = x_dest;
        this.point.y = y_dest;

        // This save pairs with the restore below, so the transform and the region clip never leak
        // into later drawing.
        canvas.save();

        float cy = this.point.y;
        float cx = this.point.x;
        // Each transform mirrors and/or rotates about the destination point, and the destination
        // is shifted so the region still covers the area right of and below (x_dest, y_dest);
        // values outside 1 to 7 draw unchanged.
        switch (transform) {
            case 1:
                canvas.scale(-1f, 1f, cx, cy);
                canvas.rotate(180, cx, cy);
                y_dest -= height;
                break;
            case 2:
                canvas.scale(-1f, 1f, cx, cy);
                x_dest -= width;
                break;
            case 3:
                // For a 30x20 region at (100, 50), the clip becomes (70, 30)-(100, 50), which the
                // half turn about (100, 50) maps onto (100, 50)-(130, 70).
                canvas.rotate(180, cx, cy);
                x_dest -= width;
                y_dest -= height;
                break;
            case 4:
                canvas.scale(-1f, 1f, cx, cy);
                canvas.rotate(90, cx, cy);
                break;
            case 5:
                canvas.rotate(90, cx, cy);
                y_dest -= height;
                break;
            case 6:
                canvas.rotate(270, cx, cy);
                x_dest -= width;
                break;
            case 7:
                canvas.scale(-1f, 1f, cx, cy);
                canvas.rotate(270, cx, cy);
                x_dest -= width;
                y_dest -= height;
                break;
        }
        canvas.clipRect(x_dest, y_dest, x_dest + width, y_dest + height);
        // Offsetting by the source position puts the region's top-left on the clip's corner: x_src
        // 16 and x_dest 70 draw the bitmap at 54, so column 16 lands at 70.
        canvas.drawBitmap(
                src.bitmap,
                x_dest - x_src,
                y_dest - y_src,
                paint);
        canvas.restore();
    }

    /**
     * <i>在指定位置绘制单个字符</i><br>
     * <br>
     */
    public final void drawChar(char character, int x, int y) {
        this.point.x = x;
        // drawText places text by its baseline, so y is shifted by the font's ascent; charBuf is
        // reused so no array is made per character.
        this.point.y = y + this.font.getAscent();
        this.charBuf[0] = character;
        this.font.applyTo(this.paint);
        canvas.drawText(charBuf, 0, 1, point.x, point.y, paint);
    }

    /**
     * <i>按锚点绘制字符串</i><br>
     * <br>
     */
    public final void drawString(String string, int x, int y, int anchor)
    {
        {
            final int length = string.length();
            final char[] chars = new char[length];
            string.getChars(0, length, chars, 0);
            final int textWidth = this.font.charsWidth(chars);
            final int ascent = font.getAscent();
            // The anchor bits are the same as in drawImage, but vertical placement goes through
            // the baseline: 0x10 adds the ascent to y, 0x20 and 0x40 use y as the baseline, and
            // 0x2 adds half the ascent.
            int anchor2 = (anchor != 0) ? anchor : 20;

            int x2;
            if ((anchor2 & 0x8) == 8)
            {
                x2 = x - textWidth;
            }
            else if ((anchor2 & 0x4) == 4)
            {
                x2 = x;
            }
            else
            {
                x2 = 0;
            }

            int y2;
            if ((anchor2 & 0x20) == 32)
            {
                y2 = y;
            }
            else if ((anchor2 & 0x10) == 16)
            {
                y2 = y + ascent;
            }
            else
            {
                y2 = 0;
            }

            if ((anchor2 & 0x2) == 2)
            {
                y2 = y + ascent / 2;
            }
            if ((anchor2 & 0x1) == 1)
            {
                // Example: text 60 wide with ascent 12 and anchor 0x11 at (100, 40) draws at (70,
                // 52).
                x2 = x - textWidth / 2;
            }
            if ((anchor2 & 0x40) == 64)
            {
                y2 = y;
            }
            point.x = x2;
            point.y = y2;
        }

        this.font.applyTo(this.paint);
        this.canvas.drawText(string, point.x, point.y, this.paint);
    }

    /**
     * 获取当前绘画颜色
     *
     * @return 颜色值
     */
    public final int getColor()
    {
        return color;
    }

    /**
     * 设置绘画颜色(RGB)，并计算其亮度<br>
     *
     */
    public final void setColor(int c)
    {
        color = c;
        // Luminance is a weighted sum scaled by 256: pure red gives 255*76 >> 8 = 75, and white
        // gives 254.
        int red = c >> 16 & 0xFF;
        int green = c >> 8 & 0xFF;
        int blue = c & 0xFF;
        luminance = (red * 76 + green * 150 + blue * 29 >> 8);
        // Adding 0xFF000000 to a 24-bit RGB value makes it opaque: 0x336699 becomes 0xFF336699.
        paint.setColor(color + 0xFF000000);
    }

    /**
     * 在(20,20)处绘制指定颜色的半透明矩形 <br>
     */
    public final void drawShadow(int w, int h, int c)
    {
        // A fresh Paint ignores the current color and font; setAlpha(32) after setColor overrides
        // the alpha of c, so the rectangle is about one-eighth opaque.
        Paint shadowPaint = new Paint();
        shadowPaint.setColor(c);
        shadowPaint.setAlpha(32);
        Rect rc = new Rect(20, 20, w + 20, h + 20);
        canvas.drawRect(rc, shadowPaint);
    }

    /**
     * 设置剪切区域，替换原有的剪切区域
     */
    public final void clipRect(int x, int y, int width, int height)
    {
        // The arguments are width and height, not corner coordinates: clipRect(10, 10, 50, 20)
        // clips to (10,10)-(60,30). The clip of the previous call is restored away first, so a
        // later call can widen the clip past an earlier one.
        Rect rc = new Rect(x, y, x + width, y + height);
        if (clipSave > 0)
        {
            canvas.restoreToCount(clipSave);
        }
        clipSave = canvas.save();
        canvas.clipRect(rc);
    }

    /**
     * 画填充的圆弧扇形<br>
     * <i>startAngle 扫描起始角度,0度为 时钟3点钟方向</i><br>
     * <i>sweepAngle 扫描角度，正角度是顺时钟方向</i> <br>
     *
     */
    public final void fillArc(int x, int y, int w, int h, int startAngle,
                              int sweepAngle)
    {
        // FILL stays set on the shared Paint after the call; useCenter true draws a pie slice
        // rather than a chord.
        paint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(x, y, x + w, y + h);
        canvas.drawArc(rect, startAngle, sweepAngle, true, paint);
    }

    /**
     * 设置当前字体，为null时使用默认字体
     */
    public final void setFont(Font font)
    {
        this.font = (font != null) ? font : Font.getDefault();
    }

    /**
     * 获取当前字体
     *
     * @return 字体对象
     */
    public final Font getFont()
    {
        return font;
    }

    /**
     * 设置画线样式
     *
     * @param style
     *            画线样式，只能为0或1
     */
    public final void setLineStyle(int style)
    {
        if (style == 0 || style == 1)
        {
            lineStyle = style;
            return;
        }
        throw new IllegalArgumentException("Invalid line style");
    }

    /**
     * 绘画线
     *
     */
    public final void drawLine(int x1, int y1, int x2, int y2)
    {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /**
     * 获取当前绘画剪切画布的位置
     *
     * @return 位置值
     */
    public final int getClipX()
    {
        // The clip getters read the canvas clip bounds, so after clipRect(10, 10, 50, 20) they
        // give 10, 10, 50 and 20.
        Rect bounds = canvas.getClipBounds();
        return bounds.left;
    }

    /**
     * 填充矩形
     *
     * <br>
     */
    public final void fillRect(int x, int y, int width, int height)
    {
        paint.setStyle(Paint.Style.FILL);
        Rect rc = new Rect(x, y, x + width, y + height);
        canvas.drawRect(rc, paint);
    }

    /**
     * 获取当前绘画剪切画布的位置
     *
     * @return 位置值
     */
    public final int getClipY()
    {
        Rect bounds = canvas.getClipBounds();
        return bounds.top;
    }

    /**
     * 绘画一个矩形<br>
     *
     *
     */
    public final void drawRect(int x, int y, int width, int height)
    {
        // STROKE stays on the shared Paint, so later fills must set FILL again, as fillRect and
        // fillArc do.
        paint.setStyle(Paint.Style.STROKE);
        Rect rc = new Rect(x, y, x + width, y + height);
        canvas.drawRect(rc, paint);
    }

    /**
     * 获取当前剪切区域的宽度
     */
    public final int getClipWidth()
    {
        Rect bounds = canvas.getClipBounds();
        return bounds.right - bounds.left;
    }

    /**
     * 获取当前剪切区域的高度
     */
    public final int getClipHeight()
    {
        Rect bounds = canvas.getClipBounds();
        return bounds.bottom - bounds.top;
    }
}
