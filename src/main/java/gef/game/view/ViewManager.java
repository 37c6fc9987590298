/*
 * Keeps the single current GameSurface in a static field and switches it: the outgoing view is
 * notified and loses focus, and the host shows the new one, which gains focus.
 */
package gef.game.view;

import gef.core.app.GameHost;

/**
 * 游戏View管理类
 * 作为调度类，负责调度所有已添加在框架的View们
 *
 * <br>
 */
public final class ViewManager
{

    /**
     * 用来描述当前View的对象
     */
    private static GameSurface currentView;

    /**
     * 当前ViewManager管理实例
     */
    private static ViewManager instance = new ViewManager();

    /**
     * 私有化构造函数
     */
    private ViewManager()
    {
    }

    /**
     * 设置当前View
     *
     * @param newView
     *            要设置的View
     *
     */
    public static void setCurrentView(GameSurface newView)
    {
        // Setting the view that is already current does nothing, so it is not shown again.
        if (newView != currentView)
        {
            if (currentView != null)
            {
                currentView.switchedOut();
                currentView.setFocusable(false);
            }

            currentView = newView;
            GameHost.showView(currentView);

            currentView.setFocusable(true);
        }
    }

    /**
     * 判断一个View是否是当前正在渲染的View
     */
    static boolean isCurrent(GameSurface view)
    {
        return currentView == view;
    }
}
