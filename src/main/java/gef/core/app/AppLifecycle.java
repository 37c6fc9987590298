/*
 * Abstract lifecycle callbacks that a game implements for its host activity; kill ends the app by
 * killing the current process id.
 */
package gef.core.app;

import android.os.Process;

/**
 * 应用程序生命周期的基类
 */
public abstract class AppLifecycle {
	protected AppLifecycle() {
	}

	/**
	 * 启动操作，宿主Activity每次onStart时调用
	 */
	public abstract void onStart();
	
	/**
	 * 暂停操作
	 */
	public abstract void pause();
	
	/**
	 * 继续操作
	 */
	public abstract void resume();
	
	/**
	 * 销毁操作
	 */
	public abstract void destroy();
	
	/**
	 * 结束该应用程序
	 */
	protected void kill(){
		Process.killProcess(Process.myPid());
	}
}
