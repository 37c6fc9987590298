/*
 * Implements c; each method marks billingFinished and saves the record. a() also sets the flag
 * after currentChapter to 1 and calls e.c without changing state. b() and c() clear activated and
 * set state 2.
 */
package brivinix.android.game;

import cn.cmgame.billing.core.c;
import cn.cmgame.billing.core.e;

final class RetryPurchaseCallback implements c{
  @Override
	public final void a(String orderID){
		Game.billingFinished=true;
		Game.chapterFlags[Game.currentChapter+1]=1;
		Game.saveRecord("ssrgpaoku");
		e.c("000");
	}
  @Override
	public final void b(String orderID){
		Game.billingFinished=true;
		Game.activated=false;
		Game.saveRecord("ssrgpaoku");
		Game.setState((byte)2);
	}
  @Override
	public final void c(String orderID){
		Game.billingFinished=true;
		Game.activated=false;
		Game.saveRecord("ssrgpaoku");
		Game.setState((byte)2);
	}
};
