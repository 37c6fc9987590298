/*
 * Tests the menu by tapping fixed coordinates on the 800x480 screen. Screen regions are compared
 * before and after, because the menu is drawn into a bitmap, not built from views. The dialog
 * tests press buttons through ShadowAlertDialog and use ShadowProcess to see whether the process
 * was killed. After a cancel, assertLoopRuns checks that the loop thread draws frames again.
 */
package brivinix.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import gef.core.app.GameHost;

/** The main menu at 800x480 and its buttons. */
public class MenuTest extends GameTestBase {

	@Test
	public void startShowsTheMenuAndPlaysMenuMusic() {
		launch();
		assertSame(activity, GameHost.getActivity());
		assertTrue(game.isShown());
		assertTrue(musicAtStart);
		frames(1);
		// the title image covers the black clear, start button included
		assertNotEquals(0, pixel(555, 260));
		assertNotEquals(0, pixel(400, 470));
	}

	@Test
	public void soundIconSwitchesMusicAndSoundTogether() {
		launch();
		frames(1);
		// The 32x32 top-left corner holds the sound icon; its pixels show whether it was redrawn.
		List<Integer> on = area(0, 0, 32, 32);
		tap(16, 16);
		assertFalse(Game.music.isEnabled());
		assertNotEquals(on, area(0, 0, 32, 32));
		// A second tap restores the setting and the icon's pixels, and the menu track plays again.
		tap(16, 16);
		assertTrue(Game.music.isEnabled());
		assertTrue(musicPlaying(0));
		assertEquals(on, area(0, 0, 32, 32));
	}

	@Test
	public void helpShowsTwoPagesThenCloses() {
		launch();
		frames(1);
		List<Integer> menu = area(160, 100, 480, 280);
		// The help button sits at 456,340. After it, taps at 100,100 turn page 1 into page 2 and
		// then close help, which restores the menu region pixel for pixel.
		tap(456, 340);
		List<Integer> page1 = area(160, 100, 480, 280);
		assertNotEquals(menu, page1);
		tap(100, 100);
		List<Integer> page2 = area(160, 100, 480, 280);
		assertNotEquals(page1, page2);
		tap(100, 100);
		assertEquals(menu, area(160, 100, 480, 280));
	}

	@Test
	public void aboutClosesOnlyOnTheCloseCorner() {
		launch();
		frames(1);
		List<Integer> menu = area(0, 0, 800, 480);
		tap(590, 420);
		List<Integer> about = area(0, 0, 800, 480);
		assertNotEquals(menu, about);
		// A tap at the screen centre leaves the about screen unchanged; only the tap at 790,470
		// closes it.
		tap(400, 240);
		assertEquals(about, area(0, 0, 800, 480));
		tap(790, 470);
		assertEquals(menu, area(0, 0, 800, 480));
	}

	@Test
	public void moreGamesOpensNothing() {
		launch();
		frames(1);
		// No activity is started, and the game stays paused at the menu.
		tap(760, 20);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(Game.isPaused());
	}

	@Test
	public void exitAsksAndOnlyConfirmKills() throws InterruptedException {
		launch();
		frames(1);
		tap(150, 408);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		press(DialogInterface.BUTTON_NEGATIVE);
		// Cancel starts the loop thread again, after start() had paused it.
		assertLoopRuns();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// Stops the loop again before the second tap is driven from this thread.
		game.pause();
		tap(150, 408);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backKeyPausesAndOpensTheExitDialog() throws InterruptedException {
		launch();
		// Starts the loop so the test can see the back key stop it.
		game.resume();
		// other keys, such as volume, go on to the default handling
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// No new frames in 200 ms shows that the back key paused the loop.
		int count = Game.frameCount;
		Thread.sleep(200);
		assertEquals(count, Game.frameCount);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertLoopRuns();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// Back opens the dialog again, and confirming it kills the process.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** After cancel the loop thread draws frames again. */
	private static void assertLoopRuns() throws InterruptedException {
		// Polls every 10 ms, at most 40 times (about 400 ms), and stops at the first new frame.
		int count = Game.frameCount;
		for (int i = 0; i < 40 && Game.frameCount == count; i++) {
			Thread.sleep(10);
		}
		assertNotEquals(count, Game.frameCount);
	}
}
