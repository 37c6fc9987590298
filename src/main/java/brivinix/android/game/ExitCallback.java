/*
 * Implements d so that a() ends the app by killing its own process and b() does nothing; owner is
 * only stored.
 */
package brivinix.android.game;

import cn.cmgame.billing.core.d;

final class ExitCallback implements d{
	final Game owner;
	ExitCallback(Game owner){
		this.owner=owner;
	}
	@Override
	public final void a(){
		android.os.Process.killProcess(android.os.Process.myPid());//调用虚拟机的方法直接Kill当前进程
	}
	@Override
	public final void b(){}
};
