/*
 * One callback kills the app's own process at once; the other asks for garbage collection and
 * resumes the game held by the given MainActivity1.
 */
package brivinix.android.activity;

import cn.cmgame.billing.core.d;

final class ExitCallback implements d{
	final MainActivity1 activity;
	
	ExitCallback(MainActivity1 activity){
		this.activity=activity;
	}
	
   //确认退出：结束进程
   @Override
   public final void a() {  
      android.os.Process.killProcess(android.os.Process.myPid());
   }   
   
   //取消退出
   @Override
   public final void b() {  
        System.gc();    
        activity.game.resume();
   }
 }
