/*
 * Taps start on the menu and follows the unpaid path into chapter 0. It then calls
 * PurchaseFailCallback directly and checks that the game becomes activated and loading runs again.
 */
package brivinix.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import cn.cmgame.billing.core.e;

/** The start button, unpaid (free trial) and, by this test's own call, paid. */
public class StartTest extends GameTestBase {

	@Test
	public void unpaidStartPlaysTheTrialAndPaidStartsTheFullGame() throws InterruptedException {
		launch();
		frames(1);
		// A 67x24 patch near the bottom right is compared before and after the start tap.
		List<Integer> menu = area(680, 456, 67, 24);
		tap(555, 260);
		// the stand-in answered unpaid: saved, billing finished, and loading began at once
		assertEquals(1, Game.chapterFlags[0]);
		assertFalse(Game.activated);
		// The patch changes right after the tap, before any further frame runs.
		assertNotEquals(menu, area(680, 456, 67, 24));
		waitLoaded();
		assertFalse(Game.isPaused());
		assertEquals(0, Game.currentChapter);
		// The start request is cleared once play begins.
		assertFalse(Game.startRequested);

		// State 2 pauses the game before the callback is called.
		Game.setState((byte) 2);
		assertTrue(Game.isPaused());
		new PurchaseFailCallback().a("000");
		assertTrue(e.d("000"));
		assertTrue(Game.activated);
		waitLoaded();
		assertFalse(Game.isPaused());
	}
}
