package brivinix.android.game;

import gef.core.state.GameLifecycle;
import gef.game.view.ViewManager;

public final class GameScreen extends GameLifecycle{

	public static Game gameLogic;	
	
	public static GameScreen instance;	
	
	public GameScreen(){
		instance=this;
	}
	
	@Override
	public final void onStart(){
		// An existing Game is reused across onStart calls. Only destroy clears it, so a fresh
		// one is built after destroy.
		if(gameLogic==null)gameLogic=new Game();//启动游戏
		ViewManager.setCurrentView(gameLogic);
	}
	
	@Override
	public final void pause(){
		gameLogic.pause();//暂停游戏
	}
	
	@Override
	public final void resume(){
		// This expects onStart to have run; after destroy gameLogic is null.
		gameLogic.resume();//恢复游戏
	}
	
	@Override
	public final void destroy(){
		Game.releaseAll();
		gameLogic=null;
	}
};
