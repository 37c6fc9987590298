/*
 * Shared harness for the game tests. start() builds the activity under Robolectric and idles the
 * main looper. It then takes the Game instance from GameScreen and pauses it, so from then on
 * tests advance the game only through frame(). Touch helpers pass MotionEvents straight to the
 * game. Pixel helpers read the bitmap that ScreenShadow draws into. Playback state is read by
 * reflection from a sound object's players array. finish() tears the activity down after each
 * test.
 */
package brivinix.android.game;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import brivinix.android.activity.MainActivity1;

/**
 * Starts MainActivity1 at 800x480 landscape and drives the game one frame at a time: the loop
 * thread is stopped after start, and frame() runs a tick and a render as the loop would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = ScreenShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	protected ActivityController<MainActivity1> controller;
	protected MainActivity1 activity;
	protected Game game;
	/**
	 * Whether music track 0 was playing right after start-up, taken before game.pause() runs.
	 */
	protected boolean musicAtStart;

	@Before
	public void registerMedia() {
		// Every media source reports a 1000 ms duration and a preparation delay of 0, so the
		// shadowed MediaPlayers can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the app with a new game record. */
	protected void launch() {
		start();
		// Resets the data to the initial save and writes it out, so the stored record matches a
		// new game.
		Game.initData(Game.initialSave);
		Game.loadData(Game.initialSave);
		Game.saveRecord("ssrgpaoku");
	}

	/** Starts the app on the record it has. */
	protected void start() {
		controller = Robolectric.buildActivity(MainActivity1.class).setup();
		activity = controller.get();
		// Runs work that was posted during setup before gameLogic is read.
		shadowOf(Looper.getMainLooper()).idle();
		game = GameScreen.gameLogic;
		musicAtStart = musicPlaying(0);
		game.pause();
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.frame();
		}
	}

	protected void touch(int action, int x, int y) {
		// Down time, event time and meta state are all 0; only the action and the coordinates
		// vary.
		game.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * The frame between down and up lets one update see the press before the release arrives.
	 */
	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		game.frame();
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Starts the free trial from the menu and waits until play begins. */
	protected void play() throws InterruptedException {
		launch();
		frames(1);
		tap(555, 260);
		waitLoaded();
	}

	/** Runs frames until the condition holds, at most max of them; false if it never did. */
	protected boolean framesUntil(java.util.function.BooleanSupplier condition, int max) {
		// The condition is checked before each frame, so no frame runs if it already holds; with
		// max 60, at most 60 frames run, and the last check decides the result.
		for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
			game.frame();
		}
		return condition.getAsBoolean();
	}

	/** Waits for the loading thread, then runs the frame that starts play. */
	protected void waitLoaded() throws InterruptedException {
		// Polls every 50 ms, at most 400 times (20 seconds), until loadProgress reaches 100. It
		// does not fail on timeout; the asserts that follow do.
		for (int i = 0; i < 400 && Game.loadProgress < 100; i++) {
			Thread.sleep(50);
		}
		game.frame();
	}

	/** Presses a button of the dialog shown last. */
	protected void press(int which) {
		// Idling afterwards runs whatever the click handler posted to the main looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected int pixel(int x, int y) {
		// Masks off alpha, so only RGB is compared, and 0 means black.
		return ScreenShadow.screen.getPixel(x, y) & 0xFFFFFF;
	}

	/** The pixels of a screen rectangle, to compare what two frames showed there. */
	protected List<Integer> area(int x, int y, int w, int h) {
		int[] pixels = new int[w * h];
		// Uses stride w, so the list holds the w*h rectangle row by row.
		ScreenShadow.screen.getPixels(pixels, 0, w, x, y, w, h);
		return Arrays.stream(pixels).boxed().collect(Collectors.toList());
	}

	protected static boolean musicPlaying(int track) {
		return playing(Game.music, track);
	}

	/** Whether a player of BackgroundMusic or SoundEffects is playing. */
	protected static boolean playing(Object sounds, int index) {
		try {
			// players is read by reflection, so these helpers depend on that field name; a missing
			// field fails the test with an AssertionError.
			Field f = sounds.getClass().getDeclaredField("players");
			f.setAccessible(true);
			MediaPlayer player = ((MediaPlayer[]) f.get(sounds))[index];
			// A slot with no player counts as not playing.
			return player != null && player.isPlaying();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void finish() {
		// Null if a test never started the activity, or destroyed it itself and cleared the field.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}
}
