/*
 * Host activity that registers itself with GameHost on creation and forwards start, pause, resume
 * and destroy to the game object. Every forward checks for null, because game may never be
 * assigned. A first press of the back key pauses the game and asks for confirmation, while held
 * repeats and other keys get default handling.
 */
package gef.core.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import gef.core.app.dialog.ConfirmDialog;

/**
 * 游戏主Activity - 游戏的界面
 */
public class GEFActivity extends Activity {
	/**
	 * Built during construction, so it runs on the thread that creates the activity;
	 * GameHost.showView sends it view messages.
	 */
	Handler handler = new MainHandler(this);
	
	public AppLifecycle game;
	
	protected GEFActivity() {
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Log.v("AldaTro", "create");
		
		// Runs after super.onCreate because attach reads the window's content view and the display
		// metrics.
		GameHost.attach(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.v("AldaTro", "pause");
		if (game != null) {
			game.pause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("AldaTro", "resume");
		if (game != null) {
			game.resume();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.v("AldaTro", "start");
		if (game != null) {
			game.onStart();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v("AldaTro", "restart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.v("AldaTro", "stop");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("AldaTro", "destroy");
		if (game != null) {
			game.destroy();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the press, and ExitDialogListener later either ends the app or
		// resumes the game.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			ConfirmDialog dlg = new ConfirmDialog(this, "Exit", "退出游戏?", "确定", "返回");
			dlg.setListener(new ExitDialogListener(this));
			if (game != null) {
				game.pause();
			}
			dlg.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
