/*
 * Implements d: a() kills the current process, while b() requests garbage collection and then
 * resumes the game held by MainActivity1.instance.
 */
package brivinix.android.game;

import cn.cmgame.billing.core.d;

import brivinix.android.activity.MainActivity1;

final class ExitGcCallback implements d{
  @Override
	public final void a(){
		// 调用虚拟机的方法直接Kill当前进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
  @Override
	public final void b(){
		System.gc();
		MainActivity1.instance.game.resume();
	}
};
