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
import brivinix.android.sound.BackgroundMusic;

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
	protected boolean musicAtStart;

	@Before
	public void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the app with a new game record. */
	protected void launch() {
		controller = Robolectric.buildActivity(MainActivity1.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		game = GameScreen.gameLogic;
		musicAtStart = musicPlaying(0);
		game.pause();
		Game.initData(Game.initialSave);
		Game.loadData(Game.initialSave);
		Game.saveRecord("ssrgpaoku");
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.frame();
		}
	}

	protected void touch(int action, int x, int y) {
		game.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		game.frame();
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Waits for the loading thread, then runs the frame that starts play. */
	protected void waitLoaded() throws InterruptedException {
		for (int i = 0; i < 400 && Game.loadProgress < 100; i++) {
			Thread.sleep(50);
		}
		game.frame();
	}

	/** Presses a button of the dialog shown last. */
	protected void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected int pixel(int x, int y) {
		return ScreenShadow.screen.getPixel(x, y) & 0xFFFFFF;
	}

	/** The pixels of a screen rectangle, to compare what two frames showed there. */
	protected List<Integer> area(int x, int y, int w, int h) {
		int[] pixels = new int[w * h];
		ScreenShadow.screen.getPixels(pixels, 0, w, x, y, w, h);
		return Arrays.stream(pixels).boxed().collect(Collectors.toList());
	}

	protected static boolean musicPlaying(int track) {
		try {
			Field f = BackgroundMusic.class.getDeclaredField("players");
			f.setAccessible(true);
			MediaPlayer player = ((MediaPlayer[]) f.get(Game.music))[track];
			return player != null && player.isPlaying();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void finish() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}
}
