/*
 * Plays through the chapter ends in one run. Reaching the map's right edge in chapter 0 without
 * the chapter 1 flag returns to the menu. Setting that flag and pressing start again loads chapter
 * 1, and reaching the end of chapter 1 pauses the game. The record is then read back to check
 * which chapter it holds.
 */
package brivinix.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The end of a chapter, locked, unlocked and last. */
public class ChapterTest extends GameTestBase {

	/**
	 * Places the hero 32 pixels short of the map's pixel width at its current height, then runs
	 * one frame so the game can react to the position.
	 */
	private void toTheEnd() {
		Game.player.setPosition((short) (Game.tileMap.getPixelWidth() - 32), Game.player.getY());
		frames(1);
	}

	@Test
	public void aLockedChapterAsksForPaymentAnUnlockedOneLoadsAndTheLastEndsTheGame()
			throws InterruptedException {
		play();
		toTheEnd();
		// the stand-in answered unpaid: back at the menu, the trial still in chapter 0
		assertTrue(Game.isPaused());
		assertNull(Game.tileMap);
		assertFalse(Game.activated);
		assertEquals(0, Game.chapterFlags[1]);
		assertEquals(0, Game.currentChapter);

		Game.chapterFlags[1] = 1;
		tap(555, 260);
		waitLoaded();
		assertEquals(0, Game.currentChapter);
		toTheEnd();
		waitLoaded();
		assertFalse(Game.isPaused());
		assertEquals(1, Game.currentChapter);
		// 220 tiles of 16 pixels, 3520 pixels in all, is the width the chapter 1 map is expected
		// to have.
		assertEquals(220 * 16, Game.tileMap.getPixelWidth());

		toTheEnd();
		assertTrue(Game.isPaused());
		assertNull(Game.tileMap);
		// After initData, loadAsset reads the stored record, so the chapter asserted next is the
		// one the record holds.
		Game.initData(Game.currentSave);
		Game.loadAsset("ssrgpaoku");
		assertEquals(1, Game.currentChapter);
	}
}
