/*
 * Game-level lifecycle base that makes kill public and final, still ending the process.
 */
package gef.core.state;

import gef.core.app.AppLifecycle;

/**
 * 游戏生命周期基类
 */
public abstract class GameLifecycle extends AppLifecycle {
	protected GameLifecycle() {
	}

	@Override
	public final void kill(){
		super.kill();
	}
}
