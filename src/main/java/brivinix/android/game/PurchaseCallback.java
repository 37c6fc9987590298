/*
 * Implements c: a() rebuilds initialSave, saves the record, reloads it, makes initialSave current,
 * pops the menu state and sets state 3, while b() and c() do nothing.
 */
package brivinix.android.game;

import cn.cmgame.billing.core.c;

final class PurchaseCallback implements c{
	final Game owner;
	PurchaseCallback(Game owner){
		this.owner=owner;
	}
	@Override
	public final void a(String orderID){
		Game.initData(Game.initialSave);
		Game.saveRecord("ssrgpaoku");
		Game.loadData(Game.initialSave);
		Game.currentSave = Game.initialSave;//将当前游戏读档对象换为初始值
		MainMenu.popState();
		Game.setState((byte)3);
	}
	@Override
	public final void b(String orderID){}
	@Override
	public final void c(String orderID){}
};
