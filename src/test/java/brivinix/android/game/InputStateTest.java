/*
 * Tests InputState directly, without an activity. pendingState holds the raw input bits, and each
 * update() turns them into held, just-pressed and double-tap results.
 */
package brivinix.android.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The press edges the jump rests on. */
public class InputStateTest {

	@Before
	public void clear() {
		InputState.reset();
	}

	@Test
	public void aHeldTouchIsJustPressedOnlyOnItsFirstUpdate() {
		// The bits set here take effect only when update() is called.
		InputState.pendingState = 1;
		InputState.update();
		assertTrue(InputState.anyJustPressed());
		assertTrue(InputState.isJustPressed(1));
		InputState.update();
		assertFalse(InputState.anyJustPressed());
		assertTrue(InputState.isHeld(1));
		// On the second update nothing is newly pressed, yet isJustPressed(0) is expected to be
		// true.
		assertTrue(InputState.isJustPressed(0));
	}

	@Test
	public void twoPressesWithinSixUpdatesAreADoubleTapForOneUpdate() {
		// Press, release, press on three consecutive updates puts the second press inside the
		// window.
		for (int state : new int[] { 4, 0, 4 }) {
			InputState.pendingState = state;
			InputState.update();
		}
		assertTrue(InputState.isDoubleTapped(4));
		InputState.update();
		assertFalse(InputState.isDoubleTapped(4));

		InputState.reset();
		InputState.pendingState = 4;
		InputState.update();
		InputState.pendingState = 0;
		// Six idle updates between the two presses put the second one outside the window, so it is
		// a plain press.
		for (int i = 0; i < 6; i++) {
			InputState.update();
		}
		InputState.pendingState = 4;
		InputState.update();
		assertFalse(InputState.isDoubleTapped(4));
	}
}
