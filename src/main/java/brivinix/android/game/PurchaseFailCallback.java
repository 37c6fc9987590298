/*
 * Implements c, and every method saves the record and sets a game state: a() also calls e.c and
 * sets state 15, while b() and c() mark billingFinished and set state 2.
 */
package brivinix.android.game;

import cn.cmgame.billing.core.c;
import cn.cmgame.billing.core.e;

final class PurchaseFailCallback implements c{
  @Override
	public final void a(String orderID){
		Game.saveRecord("ssrgpaoku");
		e.c("000");
		Game.setState((byte)15);
	}
  @Override
	public final void b(String orderID){
		Game.saveRecord("ssrgpaoku");
		Game.billingFinished=true;
		Game.setState((byte)2);
	}
  @Override
	public final void c(String orderID){
		Game.billingFinished=true;
		Game.saveRecord("ssrgpaoku");
		Game.setState((byte)2);
	}
};
