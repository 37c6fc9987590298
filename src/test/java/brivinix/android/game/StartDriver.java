/*
 * Runs the script's words in order against either the game activity or one of two other
 * activities. Words that match no form are ignored, and the main looper is idled after each word.
 * For the other activities the inherited game field stays null, so steps, taps and shots fall back
 * to the view hierarchy. A final line prints the pause state, chapter and coins.
 */
package brivinix.android.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Start driver (left out of the plain test run): launches one activity under Robolectric and runs
 * a script given as -Dstart.script, words separated by spaces:
 * N (run N frames), tap:X,Y (touch down, one frame, touch up), key:back, yes / no (press a button
 * of the open dialog), load (wait for loading to finish), shot:NAME (write target/screens/NAME.png).
 * -Dstart.activity is main (default), aldatro or cpp.
 */
public class StartDriver extends GameTestBase {
	/**
	 * The activity the script acts on; key:back is sent to it.
	 */
	private Activity current;

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		String which = System.getProperty("start.activity", "main");
		// With no script given, it runs 20 frames and writes menu.png.
		String script = System.getProperty("start.script", "20 shot:menu");
		if (which.equals("main")) {
			launch();
			current = activity;
		} else {
			// Any value other than main and cpp picks the aldatro activity.
			Class<? extends Activity> cls = which.equals("cpp") ? cpp.test.AldaTroActivity.class
					: aldatro.test.AldaTroActivity.class;
			current = Robolectric.buildActivity(cls).setup().get();
		}
		for (String word : script.trim().split("\\s+")) {
			System.out.println("start: " + word);
			// A word of digits only is a frame count. A tap word without a comma, such as tap:5,
			// throws.
			if (word.matches("\\d+")) {
				steps(Integer.parseInt(word));
			} else if (word.startsWith("tap:")) {
				String[] xy = word.substring(4).split(",");
				tapOn(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			} else if (word.equals("key:back")) {
				current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (word.equals("yes") || word.equals("no")) {
				press(word.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
			} else if (word.equals("load")) {
				waitLoaded();
			} else if (word.startsWith("shot:")) {
				shot(word.substring(5));
			}
			// Runs what the word posted, such as dialog clicks or view updates.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Hero.player is null when no chapter has been played.
		System.out.println("start: state " + Game.isPaused() + ", chapter " + Game.currentChapter + ", coins "
				+ (Hero.player == null ? 0 : Hero.player.level));
	}

	private void steps(int n) {
		if (game != null) {
			frames(n);
		} else {
			// Without a game there are no frames, so a step only drains the main looper, whatever
			// N is.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void tapOn(int x, int y) {
		if (game != null) {
			tap(x, y);
		} else {
			// The touches go to the decor view, so the window's views handle them as they would a
			// real touch.
			View v = current.getWindow().getDecorView();
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		}
	}

	private void shot(String name) throws Exception {
		Bitmap bitmap = ScreenShadow.screen;
		// For the other activities, the decor view is measured and laid out at exactly 800x480 and
		// drawn into a new bitmap; for the game, the last frame drawn is written.
		if (game == null) {
			View v = current.getWindow().getDecorView();
			bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
			v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 800, 480);
			v.draw(new Canvas(bitmap));
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// The quality value 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("start: wrote target/screens/" + name + ".png");
	}
}
