package brivinix.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.cmgame.billing.core.e;

import gef.core.app.GEFActivity;

import brivinix.android.game.GameScreen;

public class MainActivity1 extends GEFActivity{

	public static MainActivity1 instance;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		instance=this;
		
		e.a(this);
		
		game=new GameScreen();
	}
		
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	   if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
		   //应用退出计费
		   instance.game.pause();
		   e.a(instance,new ExitCallback(this));
	   }
	   // Back is always reported as handled, so it never triggers the default finish; other keys
	   // (volume and so on) go on to the default handling.
	   return keyCode==KeyEvent.KEYCODE_BACK||super.onKeyDown(keyCode, event);
	   
	 }
}
