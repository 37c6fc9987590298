/*
 * Plays the first chapter frame by frame to check the hero's motion, coin pick-ups, death and game
 * over, and the route scripts of a hand-built actor. Positions are map pixels: the hero starts at
 * x 64 and moves 6 pixels per frame. attrs[3] is read as the hero's state, 1 while running and 6
 * or 8 after death. Coins are counted in Hero.player.level, and sound players 0, 2 and 3 are jump,
 * coin and death.
 */
package brivinix.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

import gef.core.store.RecordStore;

/** Running, jumping, landing, coins, death, game over; and the routes. */
public class PlayTest extends GameTestBase {

	@Test
	public void theHeroRunsJumpsLandsAndTakesCoins() throws InterruptedException {
		play();
		Actor hero = Game.player;
		assertSame(hero, Hero.player);
		short ground = hero.getY();
		frames(3);
		// Start x 64 plus 6 pixels for each of 3 frames gives 82.
		assertEquals(64 + 3 * 6, hero.getX());
		assertEquals(ground, hero.getY());

		// Holding the touch across two frames gives a press and then a hold.
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		frames(2);
		touch(MotionEvent.ACTION_UP, 400, 240);
		assertTrue(playing(Game.sound, 0));
		assertTrue(hero.getY() < ground);
		// landed: running again, on the ground (a blocked 4-pixel step may stop up to 3 above it)
		assertTrue(framesUntil(() -> hero.attrs[3] == 1, 60));
		assertTrue(hero.getY() > ground - 4 && hero.getY() <= ground);

		// Past x 280, at least two coins have been taken and the coin sound is playing.
		assertTrue(framesUntil(() -> hero.getX() > 280, 60));
		assertTrue(Hero.player.level >= 2);
		assertTrue(playing(Game.sound, 2));
		// taken coins are not drawn and not counted again
		int coins = Hero.player.level;
		frames(1);
		assertEquals(coins, Hero.player.level);

		// over the first pit; the camera follows once the runner passes the screen's middle
		assertTrue(framesUntil(() -> hero.getX() >= 364, 20));
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		frames(2);
		touch(MotionEvent.ACTION_UP, 400, 240);
		// At x 364 the hero is still left of the 400-pixel middle of the screen, so scrollX is 0.
		assertEquals(0, Camera.scrollX);
		assertTrue(framesUntil(() -> hero.getX() > 600, 60));
		assertEquals(1, hero.attrs[3]);
		assertTrue(Camera.scrollX > 0);

		// a coin 30 above the feet is inside the hero's 40-pixel box
		Walker2 coin = null;
		// Picks the last Walker2 whose arrived flag is false.
		for (Actor a : Game.actors) {
			if (a instanceof Walker2 && !((Walker2) a).arrived) {
				coin = (Walker2) a;
			}
		}
		// One frame is enough for the pick-up to add exactly one to the count.
		coin.setPosition((short) (hero.getX() + 6), (short) (hero.getY() - 30));
		coins = Hero.player.level;
		frames(1);
		assertEquals(coins + 1, Hero.player.level);
	}

	@Test
	public void anIdleHeroTurnsTerrainCanBeWrittenAndAStillStripDoesNotMove() throws InterruptedException {
		play();
		Actor hero = Game.player;
		// With pendingState 4 on a freshly initialised hero, one frame is expected to leave
		// attrs[15] at 0.
		hero.initState();
		InputState.pendingState = 4;
		frames(1);
		assertEquals(0, hero.attrs[15]);

		// setCell must not return a negative value. Cell 1,1 covers pixels 16 to 31 on 16-pixel
		// tiles, so pixel 17,17 falls inside it.
		assertTrue(Game.tileMap.setCell((byte) 2, 1, 1, (byte) 2) >= 0);
		assertEquals(1, Game.tileMap.terrainAt(17, 17));

		// a strip following the camera with period 0
		short[] strip = new short[23];
		// Only fields 6, 16 and 19 are set, so every other field stays 0. The test passes if the
		// frames after it, with the camera scrolling, run without an exception.
		strip[6] = 2;
		strip[16] = 2;
		strip[19] = 320;
		MoveEffect.register(strip);
		frames(1);
		hero.setPosition((short) 600, hero.getY());
		assertTrue(framesUntil(() -> Camera.scrollX > 0, 10));
		frames(2);
	}

	@Test
	public void aWallKillsAndAFallEndsTheGameWhichATouchLeaves() throws InterruptedException {
		play();
		Actor hero = Game.player;
		// From x 690 the hero is expected to be dead within 10 frames, short of x 720, with the
		// death sound playing.
		hero.setPosition((short) 690, hero.getY());
		assertTrue(framesUntil(() -> hero.attrs[3] == 6 || hero.attrs[3] == 8, 10));
		assertTrue(hero.getX() < 720);
		assertTrue(playing(Game.sound, 3));

		// State 2 pauses the game, as StartTest also shows, before play() starts a second run.
		Game.setState((byte) 2);
		play();
		Actor next = Game.player;
		// no jump: the runner falls into the first pit and dies there
		assertTrue(framesUntil(Game::isPaused, 200));
		assertEquals(8, next.attrs[3]);
		assertTrue(next.getX() > 384 && next.getX() < 432);
		// After the game over, the record store holds exactly one record.
		assertEquals(1, RecordStore.open("ssrgpaoku").count());
		frames(5);
		assertTrue(Game.isPaused());
		// Five more frames leave the game paused; a tap then clears the map and every actor.
		tap(400, 240);
		assertNull(Game.tileMap);
		assertEquals(0, Game.actorCount);
	}

	@Test
	public void routesStartByThemselvesOrByAnEventAndRunOnce() throws InterruptedException {
		play();
		// attrs[1] = 100 makes getActor(100) return this actor. Its first route moves x from 100
		// by 8, waits, then moves it by 4 (108, then 112) and stops. Its second route runs only
		// after event 76 and moves y from 100 to 106, once.
		Actor walker = new Placeholder();
		short[] attrs = new short[23];
		attrs[1] = 100;
		attrs[6] = 1;
		attrs[8] = 100;
		attrs[9] = 100;
		walker.frameTable = new byte[][] { { 0, 1, 8, 1, 4 }, { 76, 3, 6 } };
		walker.setAttrs(attrs);
		assertSame(walker, Game.getActor(100));

		walker.update();
		assertEquals(108, walker.getX());
		assertTrue(walker.waiting);
		walker.update();
		walker.update();
		assertEquals(112, walker.getX());
		assertFalse(walker.waiting);
		walker.update();
		assertEquals(112, walker.getX());

		Game.postEvent(76, 100);
		walker.update();
		assertEquals(106, walker.getY());
		walker.update();
		walker.update();
		assertEquals(106, walker.getY());
	}
}
