/*
 * Checks that the activity lifecycle drives the loop thread and the menu music. Frame counts are
 * sampled across real sleeps to show whether the loop is running.
 */
package brivinix.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** onPause stops the loop and the music, onResume starts them, onDestroy releases all. */
public class LifecycleTest extends GameTestBase {

	@Test
	public void pauseResumeAndDestroyFollowTheActivity() throws InterruptedException {
		launch();
		controller.resume();
		int count = Game.frameCount;
		// 300 ms of real time lets the loop thread draw at least one frame.
		Thread.sleep(300);
		assertTrue(Game.frameCount > count);
		assertTrue(musicPlaying(0));

		controller.pause();
		count = Game.frameCount;
		Thread.sleep(200);
		assertEquals(count, Game.frameCount);
		assertTrue(!musicPlaying(0));

		controller.resume();
		assertTrue(musicPlaying(0));
		controller.pause().stop().destroy();
		// Cleared so that finish() does not destroy the activity a second time.
		controller = null;
		assertNull(GameScreen.gameLogic);
		count = Game.frameCount;
		Thread.sleep(200);
		assertEquals(count, Game.frameCount);
	}
}
