/*
 * Writes chapter progress to the record store and reads it back. It then rebuilds the activity to
 * check that the menu's start button loads the saved chapter.
 */
package brivinix.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The record keeps the progress, and a later start begins there. */
public class RecordTest extends GameTestBase {

	@Test
	public void progressIsSavedReadBackAndALaterStartBeginsThere() throws InterruptedException {
		launch();
		// A name never saved leaves the defaults: chapter 0, flag 0 set, not activated.
		Game.loadAsset("nothingsaved");
		assertEquals(0, Game.currentChapter);
		assertEquals(1, Game.chapterFlags[0]);
		assertFalse(Game.activated);

		Game.currentChapter = 1;
		Game.chapterFlags[1] = 1;
		Game.activated = true;
		Game.saveRecord("ssrgpaoku");
		// Resetting memory before reading back shows that the values come from the store.
		Game.loadData(Game.initialSave);
		assertEquals(0, Game.currentChapter);
		Game.loadAsset("ssrgpaoku");
		assertEquals(1, Game.currentChapter);
		assertEquals(1, Game.chapterFlags[1]);
		assertTrue(Game.activated);

		controller.pause().stop().destroy();
		// Memory is reset before the new start, so chapter 1 after start() must come from the
		// saved record.
		Game.loadData(Game.initialSave);
		start();
		assertEquals(1, Game.currentChapter);
		frames(1);
		tap(555, 260);
		waitLoaded();
		assertFalse(Game.isPaused());
		assertEquals(220 * 16, Game.tileMap.getPixelWidth());
	}
}
