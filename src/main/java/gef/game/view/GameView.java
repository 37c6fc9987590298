/*
 * Adds frame output and touch handling to GameSurface. render locks the surface canvas, points the
 * shared Graphics at it, lets the subclass draw and then posts the frame. onTouchEvent first
 * offers each event to an optional TouchDispatcher. It then turns press, release and move into
 * onPress, onRelease and onDrag calls, in coordinates relative to origin.
 */
package gef.game.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import gef.core.app.GameHost;
import gef.core.app.touch.TouchDispatcher;

/**
 *
 * 视图类，游戏UI类的基类
 * UI类须继承此类
 *
 */

public abstract class GameView
        extends GameSurface
{

    /**
     * 触摸事件是否可用
     */
    public static boolean touchEnabled = true;

    /**
     * 视图被切换出去时调用，供子类重写
     */
    protected void hideNotify()
    {
    }

    /**
     * 最后一次按下或松开的X坐标
     */
    private int lastX;

    /**
     * 最后一次按下或松开的Y坐标
     */
    private int lastY;

    /**
     * 定义一个Surface持有者
     */
    private SurfaceHolder holder;

    /**
     * 定义一个缓冲区
     */
    private Bitmap buffer = Bitmap
            .createBitmap(GameHost.screenWidth, GameHost.screenHeight, Bitmap.Config.ARGB_8888);

    /**
     * 定义一个缓冲Canvas
     */
    private Canvas bufferCanvas = new Canvas(buffer);

    /**
     * 定义自定义的Graphics包装缓冲Canvas
     */
    private Graphics graphics = new Graphics(bufferCanvas);

    /**
     * 定义触摸事件
     */
    private TouchDispatcher touchHandler ;

    /**
     * 创建方法初始一个Surface持有者
     */
    protected GameView()
    {
        // The holder is fetched once; render locks and posts through it.
        holder = getHolder();
    }

    /**
     * 触摸弹起处理方法，用于给用户进行重写调用
     *
     * @param x
     * @param y
     */
    protected void onRelease(int x, int y)
    {
    }

    /**
     * 触摸按下处理方法，用于给用户进行重写调用
     *
     * @param x
     * @param y
     */
    protected void onPress(int x, int y)
    {
    }

    /**
     * 用于刷新绘制内容，在用户手动刷新时调用
     */
    public final void requestPaint()
    {
        // This only sets the flag; nothing is drawn until render runs.
        renderRequested = true;
    }

    /**
     * 将视图内容绘制到屏幕上，取不到画布时触发垃圾回收
     */
    public final void render()
    {
        Canvas canvas = holder.lockCanvas();
        if (canvas == null)
        {
            // lockCanvas gives null when the surface is not ready; the frame is skipped and a
            // garbage collection is requested.
            System.gc();
        }
        else
        {
            // Retargets the Graphics from the off-screen buffer to the surface canvas; paint,
            // color and font carry over from the previous frame.
            graphics.setCanvas(canvas);
            draw(graphics);
            // The touch targets are flushed after the view is drawn, before posting.
            if (touchHandler != null && touchEnabled)
            {
                touchHandler.flush();
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    final void switchedOut()
    {
        // ViewManager calls this on the outgoing view. Because it is final, subclasses override
        // hideNotify instead.
        hideNotify();
    }

    /**
     * 屏幕触摸调度处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        if (touchHandler != null
                && touchEnabled
                && touchHandler.dispatch(event))
        {
            // 用户自定义的触摸事件接收则忽略处理本次事件
            return true;
        }

        int x;
        int y;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                // Press coordinates are relative to origin: a touch at (120, 80) with origin (20,
                // 30) calls onPress(100, 50).
                x = lastX - origin[0];
                y = lastY - origin[1];
                onPress(x, y);
                break;
            case MotionEvent.ACTION_UP:
                lastX = lastY = -1;
                x = (int) event.getX() - origin[0];
                y = (int) event.getY() - origin[1];
                onRelease(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX is not updated on moves, so dx is measured from the press: after a press
                // at x=100, moves to 130 and then 140 give 30 and 40.
                int dx = (int) event.getX() - lastX;
                onDrag(dx);
                break;
            default:
                Log.d("onTouchEvent", "action=" + event.getAction());
                break;

        }

        // Returning true for every event keeps the gesture coming to this view.
        return true;
    }

    /**
     * 触摸拖动处理方法，参数为相对按下位置的水平位移
     *
     * @param dx
     */
    protected void onDrag(final int dx)
    {
    }
}
