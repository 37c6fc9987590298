/*
 * Base SurfaceView for game screens, built on the host activity; ViewManager decides which one is
 * current and calls switchedOut on the one it replaces.
 */
package gef.game.view;

import android.view.SurfaceView;

import gef.core.app.GameHost;

public abstract class GameSurface
        extends SurfaceView
{

    /**
     * 用来保存元素坐标<br>
     * <br>
     */
    int[] origin = new int[4];

    /**
     * 是否请求重绘<br>
     * <br>
     */
    boolean renderRequested;

    /**
     * 创建方法直接调用父类创建
     */
    GameSurface()
    {
        super(GameHost.getActivity());
    }

    /**
     * 视图被切换出去时调用
     */
    void switchedOut()
    {
    }

    /**
     * 判断当前视图对象是否正在显示<br>
     *
     * @return 正在显示返回true否则返回false
     */
    @Override
    public boolean isShown()
    {
        // Shown means current in ViewManager, not attached or visible on screen.
        return ViewManager.isCurrent(this);
    }

    /**
     * 绘制方法<br>
     *
     * @param canvas
     */
    protected abstract void draw(final Graphics canvas);
}
