/*
 * An exception from loadStep ends the thread and is only printed, so loadProgress may stay below
 * 100.
 */
package brivinix.android.game;

/*
 * 循环执行加载步骤，直到加载进度达到100
 */
final class UpdateThread
extends Thread{
	@Override
	public final void run(){
		try{
			while(Game.loadProgress<100){
				Game.loadStep();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
};//class UpdateThread
