/*
 * Wraps an Android Bitmap for game drawing and supplies the factory methods that make one. create
 * allocates a blank mutable image, crop copies a region, and fromStream, fromResource and
 * fromBytes decode encoded data, turning an IllegalArgumentException into an IOException where
 * they declare it. Every factory ends in the private constructor, which caches the size that
 * crop's bounds checks use. getGraphics lazily attaches one Graphics to a mutable bitmap and
 * reuses it.
 */
package gef.game.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

import gef.core.app.GameHost;

/**
 * 位图管理类
 * 管理游戏中用于显示的图片，是对android.graphics.Bitmap的二次封装
 *
 */
public final class GameImage
{

    /**
     * 位图宽度
     */
    int width;

    /**
     * 位图高度
     */
    int height;

    /**
     * 系统版位图类
     */
    Bitmap bitmap;

    /**
     * 裁剪用的变换矩阵
     */
    private static Matrix matrix;
    /**
     * 位图的绘制对象
     */
    private Graphics graphics;

    /**
     * 用来创建一个最基本的位图
     *
     * @param bitmap
     *            系统版的位图类<br>
     *            <ul>
     *            <li><p>
     *            <b>不能为空</b>
     *            </p>
     *            </li>
     *            </ul>
     */
    private GameImage(Bitmap bitmap)
    {
        // bitmap must not be null. width and height are cached here, while getWidth and getHeight
        // read the bitmap itself.
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    /**
     *
     * 创建可绘制的可变图像<br>
     *
     * @param width
     *            要创建的图像宽度
     * @param height
     *            要创建的图像高度
     * @return 一个空的可写图像
     */
    public static GameImage create(int width,int height)
    {
        // The image is ARGB_8888 with positive sizes; the new bitmap is mutable, so getGraphics
        // can draw on it.
        if (width <= 0 || height <= 0)
        {
            throw new IllegalArgumentException();
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        return new GameImage(bitmap);
    }

    /**
     * 对指定图像的一部分进行裁剪，从图片中截取一部分来绘制<br>
     * <br>
     * 裁剪区域为整张图时直接返回原图像<br>
     *
     */
    public static GameImage crop(GameImage source, int x, int y, int width, int height)
    {
        // Checks against the cached size: for a 100x50 source, crop(source, 60, 0, 50, 50) fails
        // because 60 + 50 > 100.
        if (x < 0 || y < 0 || x + width > source.width || y + height > source.height || width <= 0
                || height <= 0)
        {
            throw new IllegalArgumentException();
        }
        else if (x == 0 && y == 0 && width == source.width && height == source.height)
        {
            // A crop of the whole area returns the same instance, not a copy, so drawing on the
            // result also changes the source.
            return source;
        }

        Bitmap bitmap = source.bitmap;
        // One static Matrix is created on first use and shared by all crops; reset keeps it at
        // identity, so pixels are copied unscaled and unrotated.
        if (matrix == null)
        {
            matrix = new Matrix();
        }
        matrix.reset();

        bitmap = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
        return new GameImage(bitmap);
    }

    /**
     * <i>InputStream 输入流</i>
     *
     */
    public static GameImage fromStream(InputStream is)
            throws IOException
    {
        try
        {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return new GameImage(bitmap);
        }
        catch (IllegalArgumentException e)
        {
            // The cause is not kept; callers see only an IOException.
            throw new IOException();
        }
    }

    /**
     * <i>根据资源文件名获取图像</i><br>
     *
     * @param resName
     * @return
     * @throws IOException
     */
    public static GameImage fromResource(String resName)
            throws IOException
    {
        InputStream is = null;
        try
        {
            is = GameHost.openAsset(resName.startsWith("/") ? resName
                    .substring(1)
                    : resName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return new GameImage(bitmap);
        }
        catch (IllegalArgumentException e)
        {
            throw new IOException();
        }
        finally
        {
            // The stream is closed even when decoding throws.
            if (is != null)
            {
                is.close();
            }
        }
    }

    /**
     * 从字节数组解码一个新的不可变图像<br>
     *
     * @param data
     *            图像数据
     * @param length
     *            要解码的数据长度
     * @return 解码得到的图像
     */
    public static GameImage fromBytes(byte[] data, int length)
    {
        // length may be zero but not negative or beyond the array: with 10 bytes, length 12
        // throws; an empty array always throws.
        if (data.length <= 0 || length < 0 || length > data.length)
        {
            throw new ArrayIndexOutOfBoundsException();
        }

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
        return new GameImage(bitmap);
    }

    /**
     * 可以使用图片获取游戏画笔对象<i>但该图片必需是可编辑的</i><br>
     * <br>
     */
    public final Graphics getGraphics()
    {
        // Bitmaps from the decode factories are normally immutable and get null here.
        if (!bitmap.isMutable())
        {
            return null;
        }
        // The Graphics is built once per image and cached, so color, font and clip set through it
        // carry over between calls.
        if (graphics == null)
        {
            Canvas c = new Canvas(bitmap);
            graphics = new Graphics(c);
        }
        return graphics;
    }

    /**
     * 取得位图的宽度
     *
     * @return 位图的宽度
     */
    public final int getWidth()
    {
        return bitmap.getWidth();
    }

    /**
     * 取得位图的高度
     *
     * <br>
     *
     */
    public final int getHeight()
    {
        return bitmap.getHeight();
    }

}
